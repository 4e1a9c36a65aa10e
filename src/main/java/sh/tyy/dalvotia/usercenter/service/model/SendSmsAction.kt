/*
 * Purpose of an SMS request; Gson writes each constant as its SerializedName, which equals its raw
 * value.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

enum class SendSmsAction(val raw: String) {
    @SerializedName("PHONE_LOGIN")
    PHONE_LOGIN("PHONE_LOGIN"),

    @SerializedName("PHONE_BINDING")
    PHONE_BINDING("PHONE_BINDING"),
}
