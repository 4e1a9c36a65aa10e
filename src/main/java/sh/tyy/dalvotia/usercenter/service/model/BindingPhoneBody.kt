/*
 * Gson request body for binding a phone, keyed by snake_case names.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class BindingPhoneBody(
        @SerializedName("area_code") val areaCode: String,
        val phone: String,
        @SerializedName("code") val verificationCode: String,
        @SerializedName("device_id") val deviceID: String?)
{
    /**
     * Body property, fixed to phone for every instance.
     */
    @SerializedName("login_way")
    val loginWay = "phone"
}
