/*
 * Request body carrying WeChat OAuth credentials (user id, open id, access token) for a merge,
 * plus an optional device id.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

import sh.tyy.dalvotia.usercenter.model.ThirdPartPlatform

/**
 * oauthName defaults to the raw value of ThirdPartPlatform.OLD_WECHAT, so callers usually omit it
 * and it is still sent as oauth_name.
 */
data class MergeWechatUserInfoBody(
    @SerializedName("oauth_name")
    val oauthName: String = ThirdPartPlatform.OLD_WECHAT.raw,

    @SerializedName("oauth_id")
    val userID: String,

    @SerializedName("open_id")
    val openID: String,

    @SerializedName("oauth_access_token")
    val accessToken: String,

    @SerializedName("device_id")
    val deviceId: String?
)
