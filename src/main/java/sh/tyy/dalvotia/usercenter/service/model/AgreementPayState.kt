/*
 * Paid flag plus the agreement id, which is read from the JSON key agreement_id.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class AgreementPayState(
        val paid: Boolean,
        @SerializedName("agreement_id")
        val agreementId: String
)
