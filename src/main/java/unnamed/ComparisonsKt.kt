/*
 * Builds comparators that order two values by a chain of selector functions, comparing each
 * selector's results in turn with nulls sorted first. compareBy wraps the chain in a Comparator,
 * compareValuesBy applies it once, and both delegate to compareBySelectors, which calls
 * compareValues for each pair of results.
 */
package unnamed

public fun <T> compareBy(vararg selectors: Function1<T, Comparable<*>?>): Comparator<T> {
    require(selectors.size > 0)
    return Comparator { a, b -> compareWithSelectors(selectors, a, b) }
}

public fun <T> compareWithSelectors(selectors: Array<out Function1<T, Comparable<*>?>>, a: T, b: T): Int {
    return compareBySelectors(a, b, selectors)
}

/**
 * Identical references, including two nulls, are equal, and a null sorts before any non-null
 * value, so compareValues(null, 5) is -1 and compareValues(5, null) is 1.
 */
public fun compareValues(a: Comparable<Any?>?, b: Comparable<Any?>?): Int {
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    return a.compareTo(b)
}

public fun <T> compareValuesBy(a: T, b: T, vararg selectors: Function1<T, Comparable<*>?>): Int {
    require(selectors.size > 0)
    return compareBySelectors(a, b, selectors)
}

@Suppress("UNCHECKED_CAST")
public fun <T> compareBySelectors(a: T, b: T, selectors: Array<out Function1<T, Comparable<*>?>>): Int {
    for (fn in selectors) {
        val v1 = fn(a) as Comparable<Any?>?
        val v2 = fn(b) as Comparable<Any?>?
        val diff = compareValues(v1, v2)
        // The first selector whose results differ decides the order; later selectors only break
        // ties, and if every selector ties the result is 0.
        if (diff != 0) return diff
    }
    return 0
}

/**
 * Returns a comparator that compares [Comparable] objects in natural order.
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>
