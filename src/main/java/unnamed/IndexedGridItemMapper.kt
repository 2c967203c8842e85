/*
 * Turns an index into a mapped item by looking it up in items and returning what mapper gives for
 * it.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class IndexedGridItemMapper(
    val mapper: ResultCallback,
    val items: List<MediaItem2>
) : Lambda<Any?>(1), ResultCallback {
    override fun invoke(p1: Any?) = invoke(p1 as Int)
    /**
     * An index outside items throws from the list lookup.
     */
    operator fun invoke(index: Int): Any? = mapper(items[index])
}
