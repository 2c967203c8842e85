/*
 * Function object that ignores its single argument and always returns null.
 */
package unnamed

import kotlin.jvm.internal.Lambda

object ReturnNullFunction : Lambda<Any?>(1), ResultCallback {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
