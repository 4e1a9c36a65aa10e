/*
 * A string callback that ignores its argument and does nothing.
 */
package com.talribex.community.timeline

object NoOpStringConsumer:(String)->Unit {
    override fun invoke(it: String) {
    }
}
