/*
 * The status codes a task carries in its status field: 0 failed, 1 done, 2 processing, 3
 * cancelled, 4 queued, 8 rejected as NSFW, 13 rejected as non-compliant.
 */
package unnamed

enum class TaskStatus(val code: Int) {
    FAILURE(0),
    SUCCESS(1),
    PROCESSING(2),
    CANCEL(3),
    QUEUING(4),
    NSFW_ERROR(8),
    NON_COMPLIANT(13);

    fun code(): Int = code
}
