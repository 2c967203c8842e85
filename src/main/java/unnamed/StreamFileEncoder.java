/*
 * Copies an InputStream into a file through a 65536-byte buffer borrowed from ArrayPool, and
 * reports the outcome as a boolean instead of throwing. write only casts its argument and hands
 * off to writeStream, which holds the buffer for one copy and returns it to the pool in finally.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamFileEncoder implements ResourceEncoder {
  public final ArrayPool arrayPool;

  public StreamFileEncoder(ArrayPool paramArrayPool) {
    this.arrayPool = paramArrayPool;
  }

  @Override
  public boolean write(Object paramObject, File paramFile, EncodeOptions paramEncodeOptions) {
    return writeStream((InputStream)paramObject, paramFile, paramEncodeOptions);
  }

  public boolean writeStream(InputStream paramInputStream, File paramFile, EncodeOptions paramEncodeOptions) {
    byte[] arrayOfByte = (byte[])this.arrayPool.get(65536, byte[].class);
    OutputStream outputStream = null;
    try {
      outputStream = new FileOutputStream(paramFile);
      while (true) {
        int i = paramInputStream.read(arrayOfByte);
        if (i == -1) {
          break;
        }
        outputStream.write(arrayOfByte, 0, i);
      }
      outputStream.close();
      return true;
    } catch (IOException iOException) {
      // Any IOException from opening, reading, writing or closing yields false, and bytes already
      // written stay in the file.
      return false;
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException closeException) {
          // ignored
        }
      }
      this.arrayPool.put(arrayOfByte);
    }
  }
}
