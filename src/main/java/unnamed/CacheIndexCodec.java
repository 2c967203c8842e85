/*
 * Writes a cached response's metadata as newline-ended text lines and reads them back in the same
 * order: status code, sent time, received time, the count of header lines, then one name:value
 * line per header value. readIndex rebuilds the headers through the HeaderSet builder and fills
 * the remaining CachedResponse arguments with fixed values.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads and writes a cached entry, one value per line.
 */
public final class CacheIndexCodec {
    public static final CacheIndexCodec INSTANCE = new CacheIndexCodec();
    
    public final CachedResponse readIndex(LineSource source) {
        // A non-numeric line throws NumberFormatException, and nothing here catches it.
        int parseInt = Integer.parseInt(source.readLine());
        long parseLong = Long.parseLong(source.readLine());
        long parseLong2 = Long.parseLong(source.readLine());
        HeaderSet.Builder builder = new HeaderSet.Builder();
        int parseInt2 = Integer.parseInt(source.readLine());
        for (int i = 0; i < parseInt2; i++) {
            HeaderLines.addLine(builder, source.readLine());
        }
        return new CachedResponse(parseInt, parseLong, parseLong2, builder.build(), null, null, 48,
                null);
    }
    
    public final void writeIndex(CachedResponse response, LineSink sink) {
        sink.writeDecimal(response.code()).writeByte(10);
        sink.writeDecimal(response.sentAtMillis()).writeByte(10);
        sink.writeDecimal(response.receivedAtMillis()).writeByte(10);
        Set<Map.Entry<String, List<String>>> entrySet = response.headers().toMultimap().entrySet();
        // This counts values, not names: a header name with two values adds 2, which matches the
        // two lines written below and the loop count readIndex expects.
        int totalComparidada = 0;
        Iterator comparidada = entrySet.iterator();
        while (comparidada.hasNext()) {
            totalComparidada += ((List) ((Map.Entry) comparidada.next()).getValue()).size();
        }
        sink.writeDecimal(totalComparidada).writeByte(10);
        for (Map.Entry entrySetCompairdata : entrySet) {
            List comparidadaList = (List) entrySetCompairdata.getValue();
            Iterator comparidadaIterator = comparidadaList.iterator();
            while (comparidadaIterator.hasNext()) {
                String str = (String) comparidadaIterator.next();
                String str2 = (String) entrySetCompairdata.getKey();
                // Each line is written with no space around the colon, for example
                // Accept:text/html, and byte 10 is the newline that ends it.
                sink.writeString(str2).writeString(":").writeString(str).writeByte(10);
            }
        }
    }
}
