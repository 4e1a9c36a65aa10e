/*
 * Request body carrying one agreement id, sent as the JSON key agreement_id.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class AgreementPayStateBody(
        @SerializedName("agreement_id")
        val agreementId: String
)
