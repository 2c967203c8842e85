/*
 * Collection helpers plus a live filtered view of another collection. a checks that every element
 * of its second argument is in the first, b makes a StringBuilder sized from an element count, and
 * c is a contains test that turns ClassCastException and NullPointerException into false. The
 * nested view a keeps the backing collection a and the test b. Reads and removals see only the
 * backing elements for which b.apply is true, while additions go straight to the backing
 * collection.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public abstract class s80 {
    /**
     * Stops at the first missing element and returns false; an empty elements collection returns
     * true.
     */
    public static boolean a(Collection<?> collection, Collection<?> elements) {
        Iterator iterator = elements.iterator();
        Object element;

        do {
            if (!iterator.hasNext()) {
                return true;
            }

            element = iterator.next();
        } while (collection.contains(element));

        return false;
    }

    public static StringBuilder b(int size) {
        n80.b(size, "size");
        // The multiplication is done in long, so a large size cannot overflow before the cap.
        // Example: size 10 gives capacity 80, while size 200,000,000 gives 1.6 billion, which is
        // capped at 1073741824.
        return new StringBuilder((int)Math.min((long)size * 8L, 1073741824L));
    }

    /**
     * Collections that reject the argument's type or a null by throwing are reported as not
     * containing it.
     */
    public static boolean c(Collection<?> collection, Object object) {
        ru3.j(collection);

        try {
            boolean contained = collection.contains(object);
            return contained;
        } catch (ClassCastException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    public abstract static class a extends AbstractCollection {
        public final Collection a;
        public final av3 b;

        public a(Collection collection, av3 predicate) {
            this.a = collection;
            this.b = predicate;
        }

        public boolean add(Object element) {
            // The result of b.apply is passed to ru3.d before the element goes into the backing
            // collection.
            ru3.d(this.b.apply(element));
            return this.a.add(element);
        }

        public boolean addAll(Collection elements) {
            Object element;
            for(Iterator iterator = elements.iterator(); iterator.hasNext(); ru3.d(this.b.apply(element))) {
                element = iterator.next();
            }

            return this.a.addAll(elements);
        }

        public void clear() {
            yi2.h(this.a, this.b);
        }

        /**
         * An element counts only if the backing collection holds it and b.apply accepts it.
         */
        public boolean contains(Object element) {
            if (s80.c(this.a, element)) {
                Object candidate = element;
                return this.b.apply(candidate);
            } else {
                return false;
            }
        }

        public boolean containsAll(Collection elements) {
            // Passes this view, so each check uses the filtered contains above.
            return s80.a(this, elements);
        }

        public boolean isEmpty() {
            return !yi2.a(this.a, this.b);
        }

        public Iterator iterator() {
            return zi2.j(this.a.iterator(), this.b);
        }

        public boolean remove(Object element) {
            // Removes nothing unless the element is visible through the view.
            return this.contains(element) && this.a.remove(element);
        }

        /**
         * Scans the backing iterator and removes only elements that pass b and appear in elements;
         * elements failing b are never touched. The backing iterator must support remove.
         */
        public boolean removeAll(Collection elements) {
            Iterator iterator = this.a.iterator();
            boolean changed = false;

            boolean changedNow;
            for(; iterator.hasNext(); changed |= changedNow) {
                Object element = iterator.next();
                changedNow = changed;
                if (this.b.apply(element)) {
                    changedNow = changed;
                    if (elements.contains(element)) {
                        iterator.remove();
                        changedNow = true;
                    }
                }
            }

            return changed;
        }

        /**
         * The mirror image of removeAll: elements that pass b but are not in elements are removed,
         * while elements failing b stay.
         */
        public boolean retainAll(Collection elements) {
            Iterator iterator = this.a.iterator();
            boolean changed = false;

            boolean changedNow;
            for(; iterator.hasNext(); changed |= changedNow) {
                Object element = iterator.next();
                changedNow = changed;
                if (this.b.apply(element)) {
                    changedNow = changed;
                    if (!elements.contains(element)) {
                        iterator.remove();
                        changedNow = true;
                    }
                }
            }

            return changed;
        }

        /**
         * Counts by scanning the whole backing collection on every call. Example: backing
         * [1,2,3,4] with a test accepting even numbers gives 2.
         */
        public int size() {
            int count = 0;

            int nextCount;
            Object element;
            for(Iterator iterator = this.a.iterator(); iterator.hasNext(); count = nextCount) {
                element = iterator.next();
                nextCount = count;
                if (this.b.apply(element)) {
                    nextCount = count + 1;
                }
            }

            return count;
        }

        public Object[] toArray() {
            // Copies only the elements the view's iterator yields.
            return yp2.h(this.iterator()).toArray();
        }

        public Object[] toArray(Object[] array) {
            return yp2.h(this.iterator()).toArray(array);
        }
    }
}
