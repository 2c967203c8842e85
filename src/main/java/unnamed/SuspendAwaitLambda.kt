/*
 * Suspends until NetworkChecker.check() finishes and returns its result unchanged.
 */
package unnamed

class SuspendAwaitLambda {
    suspend operator fun invoke(): Any? {
        return NetworkChecker.check()
    }
}
