/*
 * The type of the action that a DragPager holds while a swipe has not settled; the pager keeps at
 * most one (none until something sets it) and clears it when a fling ends.
 */
package unnamed

class PendingAction
