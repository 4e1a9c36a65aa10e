/*
 * A stateless singleton action that ignores its invocation and returns Unit.
 */
package sh.tyy.dalvotia.bookdetail

internal object NoOpActionTwo : () -> Unit {
    override fun invoke() = Unit
}
