/*
 * An empty callback for places that require a no-argument action.
 */
package com.talribex.community.timeline

object NoOpAction:()->Unit {
    override fun invoke() {
    }

}
