/*
 * Singleton supplier whose get returns the result of CollectionUtilsKt.emptyList() on every call.
 */
package unnamed;

import java.util.List;

public final class EmptyListSupplier implements ListSupplier {

    public static final EmptyListSupplier INSTANCE = new EmptyListSupplier();

    @Override
    public final Object get() {
        List entries = SupplierRegistry.entries;
        return CollectionUtilsKt.emptyList();
    }
}
