/*
 * The check that DragPager's boundary state runs on the pending action. Any value, none included,
 * passes: a pending action does not stop the drag.
 */
package unnamed

object StateChecks {
    @Suppress("UNUSED_PARAMETER")
    fun check(pending: PendingAction?) {
    }
}
