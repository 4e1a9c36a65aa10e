/*
 * Pairs the activity lists with the server's success flag for one answer.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName

data class ActivityInfoResponse(
    @SerializedName("success")
    val isSuccess: Boolean,
    val response: ActivityInfoListResponse
)
