/*
 * A menu action singleton that performs no work when invoked and returns Unit.
 */
package sh.tyy.dalvotia.bookdetail

internal object NoOpMenuAction : () -> Unit {
    override fun invoke() = Unit
}
