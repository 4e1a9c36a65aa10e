/*
 * Shared singleton callback that does nothing when invoked, for optional actions.
 */
package com.talribex.community.post.detail

internal object NoopLambda : () -> Unit {
    override fun invoke() {}
}
