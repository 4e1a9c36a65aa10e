/*
 * Cancellation reasons that Gson sends as the names given in SerializedName.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

enum class DimoCancelAccountReason {
    @SerializedName("CANCEL_USELESS_ACCOUNT") CANCEL_USELESS_ACCOUNT,
    /**
     * The serialized name is spelled differently from the entry name.
     */
    @SerializedName("DONT_WANT_TO_USE_DOMO_ANYMORE") DONT_WANT_TO_USE_DIMO_ANYMORE,
    @SerializedName("UNBINDING_PHONE_NUMBER") UNBINDING_PHONE_NUMBER,
    @SerializedName("OTHER") OTHER
}
