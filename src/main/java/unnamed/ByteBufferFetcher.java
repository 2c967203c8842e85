/*
 * Serves an in-memory ByteBuffer as an image source. fetch copies the buffer's contents into a
 * DataBuffer, wraps that on the options' file system and marks the origin as memory. The nested
 * factory casts the incoming data to ByteBuffer and builds one fetcher per call without using the
 * context.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import kotlin.coroutines.Continuation;

public final class ByteBufferFetcher implements DataFetcher {
    public final ByteBuffer buffer;
    public final FetchOptions options;
    
    public ByteBufferFetcher(ByteBuffer buffer, FetchOptions options) {
        this.buffer = buffer;
        this.options = options;
    }
    
    @Override
    public Object fetch(Continuation continuation) {
        Buffer position;
        DataBuffer dataBuffer;
        try {
            dataBuffer = new DataBuffer();
            dataBuffer.write(this.buffer);
        } finally {
            // The position is reset to 0 in finally, even if the copy throws, so a later fetch can
            // read the same buffer again from the start.
            position = this.buffer;
            position.position(0);
        }
        FetchedSource image = new FetchedSource(ImageSources.create(dataBuffer, this.options.getFileSystem()), null, DataOrigin.MEMORY);
        return image;
    }
    
    public static final class ByteBufferFetcherFactory implements DataFetcher.Factory {
        
        @Override
        public DataFetcher build(Object o, FetchOptions options, LoaderContext context) {
            ByteBuffer data = (ByteBuffer) o;
            return createFetcher(data, options, context);
        }
        
        public DataFetcher createFetcher(ByteBuffer buffer, FetchOptions options, LoaderContext context) {
            return new ByteBufferFetcher(buffer, options);
        }
    }
}
