/*
 * Singleton supplier whose get returns the result of CollectionUtilsKt.createEmptyList() on every
 * call.
 */
package unnamed;

import java.util.List;

public final class ResetListSupplier implements ListSupplier {

    public static final ResetListSupplier INSTANCE = new ResetListSupplier();

    @Override
    public final Object get() {
        List entries = SupplierRegistry.entries;
        return CollectionUtilsKt.createEmptyList();
    }
}
