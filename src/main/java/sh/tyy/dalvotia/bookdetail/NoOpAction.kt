/*
 * A shared, stateless action that does nothing when invoked, for callbacks needing no work.
 */
package sh.tyy.dalvotia.bookdetail

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
