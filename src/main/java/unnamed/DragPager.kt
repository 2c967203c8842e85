/*
 * Tracks a horizontal drag offset for a pager that can travel, on each side, the page size times
 * the number of items on that side. User drags go through draggableState, which slows movement
 * tenfold past that distance or towards an empty side. fling and settle animate the offset by
 * feeding deltas through the same state at PreventUserInput priority. The animating flag keeps
 * those deltas undamped.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

class DragPager {

    /**
     * This is a plain field, not snapshot state, and it is set only inside the drag blocks of
     * fling and settle.
     */
    private var animating: Boolean = false
    val offset: MutableState<Float> = mutableStateOf(0F)
    /**
     * This is recomputed when pendingJob changes, because checkBoundary reads it, and the shown
     * checkBoundary always yields false.
     */
    private val boundaryReached: State<Boolean> = derivedStateOf { checkBoundary() }
    private val layoutWidth: MutableIntState = mutableIntStateOf(0)
    private val pageSize: MutableFloatState = mutableFloatStateOf(0F)
    private val pages: MutableState<SwipeAnchors> = mutableStateOf(SwipeAnchors(persistentListOf(), persistentListOf()))
    private val pendingJob: MutableState<PendingAction?> = mutableStateOf(null)

    private val draggableState = DraggableState { delta ->
        val newOffset = offset.value + delta

        val rightEmpty = pages.value.trailing.isEmpty()
        val leftEmpty = pages.value.leading.isEmpty()

        // A positive offset is checked against trailing and a negative one against leading; an
        // offset of zero never stops.
        val boundaryStop = !boundaryReached.value
                && newOffset != 0F
                && (newOffset > 0F && rightEmpty || newOffset < 0F && leftEmpty)
        val pastThreshold = isPastThreshold()

        // Damp the drag towards an empty side or past the threshold, unless an animation drives it
        val displayedOffset = if ((boundaryStop || pastThreshold) && !animating) delta / 10 else delta

        // For example, a drag of 30 past the threshold moves the offset by only 3.
        offset.value += displayedOffset
    }

    suspend fun fling() = coroutineScope {
        launch {
            draggableState.drag(MutatePriority.PreventUserInput) {
                // A positive offset is measured against the right items and a zero or negative one
                // against the left. With pageSize 300 and two right items, an offset of 450 gives
                // a fullOffset of 600.
                val fullOffset = pageSize.value * if (offset.value > 0F) pages.value.trailing.size else pages.value.leading.size
                // In that example 450 is above 400, so the offset runs to 600 in 200 ms. At 350 it
                // would run back to 0 in 400 ms.
                val shouldHandleFling = abs(this@DragPager.offset.value) > 2 * fullOffset / 3
                val flingDirection = if (this@DragPager.offset.value > 0F) 1 else -1
                val dragByDelta = { delta: Float -> dragBy(delta) }

                animating = true
                val startOffset = this@DragPager.offset.value
                Animatable(startOffset).animateTo(
                    targetValue = if (shouldHandleFling) flingDirection * fullOffset else 0F,
                    animationSpec = tween(if (shouldHandleFling) 200 else 400, easing = LinearEasing)
                ) {
                    // Each frame passes dragBy the gap between the animated value and the current
                    // offset, so the offset follows the animation.
                    dragByDelta(this.value - this@DragPager.offset.value)
                }
                animating = false
            }

            // This runs only after the drag block returns; settle leaves pendingJob as it is.
            pendingJob.value = null
        }
    }

    suspend fun settle() = coroutineScope {
        launch {
            draggableState.drag(MutatePriority.PreventUserInput) {
                val dragByDelta = { delta: Float -> dragBy(delta) }

                animating = true
                val startOffset = this@DragPager.offset.value
                Animatable(startOffset).animateTo(
                    targetValue = 0F,
                    animationSpec = tween(400, easing = LinearEasing)
                ) {
                    dragByDelta(this.value - this@DragPager.offset.value)
                }
                animating = false
            }
        }
    }

    /**
     * With no items on the offset's side the limit is zero, so any nonzero offset counts as past
     * it.
     */
    fun isPastThreshold() = abs(offset.value) > pageSize.value * (if (offset.value > 0F) pages.value.trailing.size else pages.value.leading.size)

    fun getBoundaryReached() = boundaryReached.value

    fun getPages() = pages.value

    fun getDraggableState() = draggableState

    /**
     * Writing through this state skips draggableState and its damping.
     */
    fun getMutableOffset() = offset

    val offsetState: State<Float> get() = offset

    fun getPageSize() = pageSize.value

    fun getPendingJob(): PendingAction? {
        StateChecks.check(pendingJob.value)
        return pendingJob.value
    }

    private fun checkBoundary(): Boolean {
        getPendingJob()
        return false
    }

    fun setPages(n: SwipeAnchors) { pages.value = n }
    fun setLayoutWidth(i: Int) { layoutWidth.intValue = i }
    fun setPageSize(f: Float) { pageSize.floatValue = f }
    fun setPendingJob(n: PendingAction?) { pendingJob.value = n }
}
