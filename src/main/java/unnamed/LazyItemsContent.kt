/*
 * Supplies the per-row content for a lazy list: for each index it takes the matching entry of
 * items and draws it with voiceItemWrapper.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class LazyItemsContent(
    val items: List<MediaItem2>
) : Lambda<Any?>(4), FourArgFunction {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        // Casts the untyped arguments in order; a wrong type throws ClassCastException.
        invoke(p1 as LazyItemScope, p2 as Int, p3 as Composer, p4 as Int)
    }

    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        val item = this.items[index]
        // The item scope and the incoming changed value are not used; 0 is always passed on.
        voiceItemWrapper(item, composer, 0)
    }
}
