/*
 * Singleton supplier whose get returns the result of CollectionUtilsKt.getEmptyList() on every
 * call.
 */
package unnamed;

import java.util.List;

public final class ProcessListSupplier implements ListSupplier {
    public static final ProcessListSupplier INSTANCE = new ProcessListSupplier();

    @Override
    public final Object get() {
        List entries = SupplierRegistry.entries;
        return CollectionUtilsKt.getEmptyList();
    }
}
