/*
 * Pairs a cancel-account token with a reason; Gson reads and writes the token under the key
 * cancel_account_token.
 */
package com.talribex.community.usercenter.model

import com.google.gson.annotations.SerializedName

data class CancelAccountBody(
    @SerializedName("cancel_account_token")
    val cancelAccountToken: String,
    val reason: CancelAccountReason
)
