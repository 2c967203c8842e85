/*
 * Decodes an InputStream into a resource. It converts the stream with
 * ByteBufferStreams.fromStream, builds a platform ImageDecoder source from the result, and hands
 * that to the shared SourceDecoder with the requested width, height and options. Every stream is
 * accepted.
 */
package unnamed;

import android.graphics.ImageDecoder;

import java.io.IOException;
import java.io.InputStream;

public final class ImageDecoderResourceDecoder implements DataDecoder {
    public final SourceDecoder decoder = new SourceDecoder();

    @Override
    public DecodedResource decode(Object obj, int width, int height, EncodeOptions options) throws IOException {
        // A non-InputStream argument throws ClassCastException here.
        return decodeStream((InputStream) obj, width, height, options);
    }

    @Override
    public boolean handles(Object obj, EncodeOptions options) {
        return handlesStream((InputStream) obj, options);
    }

    public DecodedResource decodeStream(InputStream inputStream, int width, int height, EncodeOptions options) throws IOException {
        ImageDecoder.Source source;
        source = ImageDecoder.createSource(ByteBufferStreams.fromStream(inputStream));
        return this.decoder.decode(source, width, height, options);
    }

    public boolean handlesStream(InputStream inputStream, EncodeOptions options) {
        // Always true, so this decoder never declines a stream before decoding.
        return true;
    }
}
