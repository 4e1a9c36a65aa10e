/*
 * Pairs a success flag with the SubscriptionAgreement read from the response key.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class SubscriptionAgreementResponse(
    @SerializedName("success") val isSuccess: Boolean,
    val response: SubscriptionAgreement
)
