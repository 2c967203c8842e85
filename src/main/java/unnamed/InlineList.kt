/*
 * Builds a holder that is null, a single object or an ArrayList, so callers must keep the holder
 * returned by each append; the identity helpers pass values through unchanged.
 */
package unnamed

// A single item is held as is; adding a second one turns the holder into an ArrayList.
fun appendItem(obj: Object?, obj2: Object?): Object? {
    if (obj == null) return identity(obj2)

    if (obj is ArrayList<*>) {
        val arrayList = obj as ArrayList<Object?>
        arrayList.add(obj2)
        return identity(obj)
    }

    // A starting capacity of 4 leaves room for two more appends before the list grows.
    val arrayList2 = ArrayList<Object?>(4)
    arrayList2.add(obj)
    arrayList2.add(obj2)
    return identity(arrayList2)
}

fun identityOrNull(obj: Object? = null): Object? {
    return identity(obj)
}

fun identity(obj: Object?): Object? {
    return obj
}
