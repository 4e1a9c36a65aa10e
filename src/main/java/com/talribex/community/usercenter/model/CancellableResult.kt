/*
 * Carries one cancellable flag as a non-null Boolean in a data class.
 */
package com.talribex.community.usercenter.model

data class CancellableResult(
    val cancellable: Boolean
)
