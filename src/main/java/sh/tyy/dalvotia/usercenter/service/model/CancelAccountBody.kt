/*
 * Request body pairing a cancel-account token with a reason enum, serialized by Gson.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class CancelAccountBody(
    @SerializedName("cancel_account_token")
    val cancelAccountToken: String,
    val reason: DimoCancelAccountReason
)
