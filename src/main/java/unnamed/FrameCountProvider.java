/*
 * Singleton supplier whose get returns FrameCountSource.frameCount() as is, with no cast, after
 * reading SupplierHolder.items.
 */
package unnamed;

import java.util.List;

public final class FrameCountProvider implements ListSupplier {
    public static final FrameCountProvider INSTANCE = new FrameCountProvider();

    @Override
    public final Object get() {
        // reading the list makes sure its holder is initialized first
        List list = SupplierHolder.items;
        return FrameCountSource.frameCount();
    }
}
