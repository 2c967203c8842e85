/*
 * Invoking drops the first equal entry from the shared list; an absent entry changes nothing.
 */
package unnamed

import androidx.compose.runtime.snapshots.SnapshotStateList

class RemoveMediaAction(
    private val mImgList: SnapshotStateList<String>,
    private val item: String
) : () -> Unit {
    override fun invoke() {
        mImgList.remove(item)
    }
}
