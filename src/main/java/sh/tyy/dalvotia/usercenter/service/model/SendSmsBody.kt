/*
 * Body of an SMS request: the action, the phone with its area code, and a device id, under
 * snake_case keys.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class SendSmsBody(
    @SerializedName("action") val action: SendSmsAction,
    @SerializedName("phone") val phone: String,
    @SerializedName("area_code") val areaCode: String,
    @SerializedName("device_id") val deviceId: String
)
