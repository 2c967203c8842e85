/*
 * Keeps scrolling a slider step by step while a target value stays outside its visible bounds.
 * beginAutoScroll fixes the side and launches one coroutine that steps at once, again after 300
 * ms, then every 100 ms. updateTarget feeds it later values, and cancel, stop and reset all end
 * the job and clear the state.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SliderAutoScroller(private val coroutineScope: CoroutineScope, private val sliderAdapter: SliderAdapter, private val reversed: Boolean) {
    private var direction: Int = 0
    private var scrollJob: Job? = null
    private var targetValue: Float? = null

    // -1 below the visible bounds, 1 above them, 0 within; the sign is flipped when reversed.
    private fun directionOf(value: Float): Int {
        val bounds = sliderAdapter.visibleBounds
        return if (value < bounds.lowerBound) {
            if (this.reversed) 1 else -1
        } else if (value > bounds.upperBound) {
            if (this.reversed) -1 else 1
        } else {
            0
        }
    }

    private fun startAutoScroll() {
        // Cancelling any earlier job keeps a single loop scrolling.
        this.scrollJob?.cancel()
        this.scrollJob = this.coroutineScope.launch {
            scrollToTarget()
            delay(300L)
            scrollToTarget()
            while (true) {
                delay(100L)
                scrollToTarget()
            }
        }
    }

    // Scrolls one step further only while the target still lies on the same side.
    private suspend fun scrollToTarget() {
        val target = this.targetValue ?: return

        val newDirection = this.directionOf(target)
        // When the target moves back inside the bounds or to the other side, steps are skipped but
        // the loop keeps ticking until reset cancels it.
        if (newDirection != this.direction) return

        val scrollState = this.sliderAdapter.scrollState
        // For example, offset 40, stepSize 10 and direction -1 scroll to 30.
        scrollState.scrollTo(scrollState.scrollOffset + newDirection * scrollState.stepSize)
    }

    fun cancel() {
        this.reset()
    }

    fun updateTarget(value: Float) {
        this.targetValue = value
    }

    fun beginAutoScroll(value: Float) {
        this.targetValue = value
        this.direction = this.directionOf(value)
        if (this.direction != 0) {
            this.startAutoScroll()
        }
    }

    fun stop() {
        this.reset()
    }

    fun reset() {
        this.scrollJob?.cancel()
        this.direction = 0
        this.targetValue = null
    }
}
