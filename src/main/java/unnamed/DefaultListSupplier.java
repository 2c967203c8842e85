/*
 * Singleton ListSupplier whose get returns FlagStore's stored list value as is; all callers share
 * INSTANCE.
 */
package unnamed;

import java.util.List;

public final class DefaultListSupplier implements ListSupplier {
    public static final DefaultListSupplier INSTANCE = new DefaultListSupplier();

    @Override
    public final Object get() {
        // Reading the field makes sure ListConstants is initialised first
        List list = ListConstants.ENTRIES;
        return FlagStore.getListValue();
    }
}
