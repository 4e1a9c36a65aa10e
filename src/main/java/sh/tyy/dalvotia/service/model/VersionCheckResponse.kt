/*
 * Gson wrapper pairing the JSON success flag with its VersionCheckModel payload.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName

data class VersionCheckResponse(
    @SerializedName("success")
    val isSuccess: Boolean,
    val response: VersionCheckModel
)
