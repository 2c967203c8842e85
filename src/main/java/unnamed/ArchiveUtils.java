/*
 * Gzip-compresses input streams into files: each source in a list becomes one compressed file in a
 * target directory, named by the source, and sources that fail with an IOException are skipped.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public abstract class ArchiveUtils {
    public static void gzipStreamToFile(InputStream inputStream, File file) throws IOException {
        // A null stream returns before the output file is created.
        if (inputStream == null) {
            return;
        }
        byte[] bArr = new byte[8192];
        GZIPOutputStream gZIPOutputStream = null;
        try {
            gZIPOutputStream = new GZIPOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(bArr);
                if (read <= 0) {
                    break;
                }
                gZIPOutputStream.write(bArr, 0, read);
            }
            // finish writes the gzip trailer; the close in finally also releases the file when a
            // read or write fails.
            gZIPOutputStream.finish();
        } finally {
            IoUtils.closeQuietly(gZIPOutputStream);
        }
    }

    public static void writeStreamsToDirectory(File file, List<StreamSource> list) {
        for (StreamSource source : list) {
            InputStream stream = null;
            try {
                stream = source.getStream();
                if (stream != null) {
                    gzipStreamToFile(stream, new File(file, source.getFileName()));
                }
            } catch (IOException e) {
                // entries that cannot be written are skipped
            } finally {
                // gzipStreamToFile never closes its input, so each source stream is closed here
                // whether or not writing succeeded.
                IoUtils.closeQuietly(stream);
            }
        }
    }
}
