/*
 * Request body naming the target account's uid and token for a WeChat user merge, with an optional
 * device id.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class MergeWechatUserBody(
    @SerializedName("target_uid")
    val targetUserID: String,

    @SerializedName("target_token")
    val targetUserToken: String,

    @SerializedName("device_id")
    val deviceId: String?
)
