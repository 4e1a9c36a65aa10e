/*
 * Lists the account-cancellation reasons; each SerializedName repeats its constant's name, so
 * Gson's JSON value stays the same even if a constant is renamed.
 */
package com.talribex.community.usercenter.model

import com.google.gson.annotations.SerializedName

enum class CancelAccountReason {
    @SerializedName("CANCEL_USELESS_ACCOUNT")
    CANCEL_USELESS_ACCOUNT,

    @SerializedName("DONT_WANT_TO_USE_DOMO_ANYMORE")
    DONT_WANT_TO_USE_DOMO_ANYMORE,

    @SerializedName("UNBINDING_PHONE_NUMBER")
    UNBINDING_PHONE_NUMBER,

    @SerializedName("OTHER")
    OTHER
}
