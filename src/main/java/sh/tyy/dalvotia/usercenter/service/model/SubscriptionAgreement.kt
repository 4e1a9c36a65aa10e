/*
 * Agreement returned for a subscription: a page URL and an agreement id, read from snake_case
 * keys.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class SubscriptionAgreement(
    @SerializedName("page_url") val pageURL: String,
    @SerializedName("agreement_id") val agreementId: String
)
