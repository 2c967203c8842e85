/*
 * Wraps another iterator so each next returns the element paired with its zero-based position,
 * counting calls since construction; hasNext delegates and remove is refused.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class IndexedIterator implements Iterator, KMappedMarker {
    public int index;
    public final Iterator iterator;

    public IndexedIterator(Iterator iterator) {
        Intrinsics.checkNotNullParameter(iterator, "iterator");
        this.iterator = iterator;
    }

    @Override // java.util.Iterator
    public final IndexedValue next() {
        int index = this.index;
        // The counter advances before the underlying next, so it still advances if that call
        // throws; once it has wrapped past Integer.MAX_VALUE, the negative value triggers
        // throwIndexOverflow.
        this.index = index + 1;
        if (index < 0) {
            CollectionsKt.throwIndexOverflow();
        }
        Object next = this.iterator.next();
        return new IndexedValue(index, next);
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override // java.util.Iterator
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
