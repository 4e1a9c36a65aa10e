/*
 * An error callback that prints the stack trace of each throwable it receives.
 */
package com.talribex.community.timeline

object PrintStackTraceConsumer:(Throwable)->Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
