package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

/**
 * 手机登录请求体
 */
data class PhoneLoginBody(
    @SerializedName("code")
    val verificationCode: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("area_code")
    val areaCode: String,
    @SerializedName("device_id")
    val deviceId: String
)
