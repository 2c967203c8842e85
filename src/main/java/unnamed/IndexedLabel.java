/*
 * Immutable pair of an int count and a string label, both set once in the constructor.
 */
package unnamed;

public class IndexedLabel {
    public final int count;
    public final String label;

    public IndexedLabel(int i, String str) {
        this.count = i;
        this.label = str;
    }

    public int getCount() {
        return this.count;
    }

    public String getLabel() {
        return this.label;
    }
}
