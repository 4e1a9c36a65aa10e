/*
 * Third-party login credentials that Gson maps to oauth_name, oauth_id, other_id,
 * oauth_access_token and device_id; only openID and deviceID may be null.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class UserCenterAuth(
    @SerializedName("oauth_name")
    val platform: String,
    @SerializedName("oauth_id")
    val userID: String,
    @SerializedName("other_id")
    val openID: String?,
    @SerializedName("oauth_access_token")
    val accessToken: String,
    @SerializedName("device_id")
    val deviceID: String?
)
