/*
 * Wraps a stream and counts the bytes consumed through peek, bulk read and skip, and sets the
 * count back to zero on reset(). The constructor first resets the wrapped stream and ignores any
 * failure, so counting starts from wherever that leaves the stream.
 */
package unnamed;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PositionTrackingInputStream extends FilterInputStream implements PeekableStream {
    /**
     * Public and writable, so code outside the class can change the count directly.
     */
    public int position;

    public PositionTrackingInputStream(InputStream stream) {
        super(stream);
        try {
            stream.reset();
        } catch (IOException ignored) {}
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public InputStream asInputStream() {
        return this;
    }

    @Override
    public byte peek() throws IOException {
        // The byte is consumed, not only inspected, so the next read starts after it.
        int r = read();
        if (r == -1) {
            throw new EOFException();
        }
        byte b = (byte) r;
        position += 1;
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int bytesRead = super.read(b, off, len);
        // An end-of-stream result of -1 adds nothing instead of lowering the count.
        position += Math.max(0, bytesRead);
        return bytesRead;
    }

    @Override
    public synchronized void reset() throws IOException {
        // Zeroing assumes the mark sits where counting began. If super.reset() throws, position is
        // left unchanged.
        super.reset();
        position = 0;
    }

    @Override
    public long skip(long n) throws IOException {
        long remaining = n;
        while (remaining > 0) {
            long skipped = super.skip(remaining);
            if (skipped > 0) {
                // When skip makes no progress, a single read tells the end of the stream apart
                // from a stream that will not skip. For example, with n=3, skip giving 0 each time
                // and every read succeeding, the loop does three reads and returns 3.
                remaining -= skipped;
            } else if (super.read() == -1) {
                break;
            } else {
                remaining -= 1;
            }
        }
        long totalSkipped = n - remaining;
        position += totalSkipped;
        return totalSkipped;
    }
}
