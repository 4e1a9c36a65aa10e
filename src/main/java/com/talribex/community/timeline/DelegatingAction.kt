/*
 * Wraps a no-argument lambda in a function object that just forwards each invocation to it.
 */
package com.talribex.community.timeline

class DelegatingAction(private val action:()->Unit):()->Unit{
    override fun invoke(){
        action.invoke()
    }
}
