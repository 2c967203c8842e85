/*
 * Singleton supplier whose get returns CountSource.count() after an int cast, boxed as an Integer.
 */
package unnamed;

import java.util.List;

public final class CountProvider implements ListSupplier {
    public static final CountProvider INSTANCE = new CountProvider();

    @Override
    public final Object get() {
        // reading the list makes sure its holder is initialized first
        List list = SupplierHolder.items;
        return (int) CountSource.count();
    }
}
