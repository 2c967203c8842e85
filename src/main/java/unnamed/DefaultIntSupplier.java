/*
 * Singleton ListSupplier returning FlagStore's long value narrowed to an Integer. Values outside
 * int range wrap, so 4294967301 becomes 5.
 */
package unnamed;

import java.util.List;

public final class DefaultIntSupplier implements ListSupplier {
    public static final DefaultIntSupplier INSTANCE = new DefaultIntSupplier();

    @Override
    public final Object get() {
        // Reading the field makes sure ListConstants is initialised first
        List list = ListConstants.ENTRIES;
        return Integer.valueOf((int) FlagStore.getLongValue());
    }
}
