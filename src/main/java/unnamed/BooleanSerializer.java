/*
 * Serializes a boolean through the encoder and decoder pair, with one shared INSTANCE and one
 * shared descriptor named "kotlin.Boolean".
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class BooleanSerializer implements kl2 {
    public static final BooleanSerializer INSTANCE = new BooleanSerializer();
    public static final im4 BOOLEAN_DESCRIPTOR = new qv3("kotlin.Boolean", pv3.a.a);

    @Override
    public im4 a() {
        return BOOLEAN_DESCRIPTOR;
    }

    @Override
    public void b(g91 encoder, Object value) {
        // The cast and unboxing mean a null or non-Boolean value throws before the encoder is
        // used.
        writeBoolean(encoder, ((Boolean) value));
    }

    @Override
    public Boolean d(xs0 decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        return decoder.decodeBoolean();
    }

    public void writeBoolean(g91 encoder, boolean value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeBoolean(value);
    }
}
