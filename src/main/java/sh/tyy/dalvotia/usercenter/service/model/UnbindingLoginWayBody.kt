/*
 * Gson request body for unbinding a login way; device_id may be null.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class UnbindingLoginWayBody(
    @SerializedName("login_way")
    val loginWay: String,
    @SerializedName("device_id")
    val deviceID: String?
)
