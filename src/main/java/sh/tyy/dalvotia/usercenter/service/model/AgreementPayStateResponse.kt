/*
 * Envelope pairing the JSON success flag with the AgreementPayState payload.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class AgreementPayStateResponse(
        @SerializedName("success")
        val isSuccess: Boolean,
        val response: AgreementPayState
)
