/*
 * A single-argument function object that ignores its argument and always returns null.
 */
package unnamed

import kotlin.jvm.internal.Lambda

object NullResultLambda : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    @Suppress("RedundantNullableReturnType")
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
