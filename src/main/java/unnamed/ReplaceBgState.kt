/*
 * The replace-background screen's state is the shared background-removal state, built from the
 * source video, its matte and whether it was opened from the task list.
 */
package unnamed

typealias ReplaceBgState = SharedState
