/*
 * A singleton zero-argument action whose invocation has no effect and returns Unit.
 */
package sh.tyy.dalvotia.bookdetail

internal object NoOpActionOne : () -> Unit {
    override fun invoke() = Unit
}
