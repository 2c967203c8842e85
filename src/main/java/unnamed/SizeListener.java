/*
 * Callback told of a size change through two int values.
 */
package unnamed;

public interface SizeListener {
    void onSizeChanged(int i, int i2);
}
