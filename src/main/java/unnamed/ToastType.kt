/*
 * The kinds of toast that CustomToast shows; each picks its own icon.
 */
package unnamed

enum class ToastType {
    SUCCESS,
    ERROR,
    WARNING,
    HINT
}
