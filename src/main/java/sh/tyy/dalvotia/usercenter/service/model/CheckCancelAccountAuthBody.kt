/*
 * Gson request body carrying OAuth credentials and a device id; openID serializes under the key
 * other_id.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class CheckCancelAccountAuthBody(
    @SerializedName("oauth_name") val oauthName: String,
    @SerializedName("oauth_id") val oauthID: String,
    @SerializedName("other_id") val openID: String,
    @SerializedName("oauth_access_token") val oauthAccessToken: String,
    @SerializedName("device_id") val deviceID: String
)
