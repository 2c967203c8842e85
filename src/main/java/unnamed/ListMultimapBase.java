/*
 * Specializes the map-backed multimap for list values: read-only views and key wrappers are built
 * as lists, and get returns a List. asMap, equals and put only delegate to the superclass.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 多个 value 都由列表保存.
 */
public abstract class ListMultimapBase extends MapBackedMultimap implements ListValueMultimap {
    private static final long serialVersionUID = 6588350623831699109L;

    public ListMultimapBase(Map map) {
        super(map);
    }

    @Override
    public Collection unmodifiableCollection(Collection collection) {
        // The casts assume every stored collection is a List, and any other type fails with
        // ClassCastException.
        return Collections.unmodifiableList((List) collection);
    }

    @Override
    public Collection wrapCollection(Object key, Collection collection) {
        return wrapList(key, (List) collection, null);
    }

    @Override
    public List get(Object key) {
        return (List) super.get(key);
    }

    @Override
    public Map asMap() {
        return super.asMap();
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    @Override
    public boolean put(Object obj, Object obj2) {
        return super.put(obj, obj2);
    }
}
