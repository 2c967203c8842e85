/*
 * Wraps an iterator and maps each element through transform when next is called. hasNext and
 * remove go straight to the wrapped iterator, so removal follows that iterator's rules.
 */
package unnamed;

import java.util.Iterator;

public abstract class TransformingIterator implements Iterator {
    public final Iterator iterator;

    public TransformingIterator(Iterator iterator) {
        this.iterator = (Iterator) Preconditions.checkNotNull(iterator);
    }

    public final boolean hasNext() {
        return iterator.hasNext();
    }

    public final Object next() {
        Object value = iterator.next();
        return transform(value);
    }

    public final void remove() {
        iterator.remove();
    }

    public abstract Object transform(Object input);
}
