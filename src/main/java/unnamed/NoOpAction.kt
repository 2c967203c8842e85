/*
 * Single stateless callback that does nothing when invoked, usable wherever a no-argument action
 * is required.
 */
package unnamed

private object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
