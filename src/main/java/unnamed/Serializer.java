/*
 * Contract for turning an object into text, either streamed to a Writer or returned as a String.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

public interface Serializer {
    void writeTo(Object value, Writer out) throws IOException;

    String encode(Object value);
}
