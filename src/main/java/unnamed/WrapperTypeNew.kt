/*
 * One column of the home image-to-video row: a large card on its own, or up to two small cards
 * stacked (moreItems), each carrying its position in the category list.
 */
package unnamed

sealed class WrapperTypeNew {
    class LargeWrapperNew(val item: SmallItemWrapper) : WrapperTypeNew()

    class SmallWrapperNew(val moreItems: List<SmallItemWrapper>) : WrapperTypeNew()
}
