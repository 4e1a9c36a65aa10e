/*
 * Envelope pairing the JSON success flag with the AlipayPreorder payload.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class AlipayPreorderResponse(
        @SerializedName("success")
        val isSuccess: Boolean,
        val response: AlipayPreorder
)
