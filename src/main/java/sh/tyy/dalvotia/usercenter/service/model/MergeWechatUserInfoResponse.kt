/*
 * Gson-mapped reply to a merge request, with a numeric code, a success flag and the
 * MergeWechatUserInfo payload.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class MergeWechatUserInfoResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("success")
    val isSuccess: Boolean,
    val response: MergeWechatUserInfo
)
