/*
 * Lists the sign-in methods; each raw string matches its SerializedName, so Gson and from agree.
 */
package com.talribex.community.usercenter.model

import com.google.gson.annotations.SerializedName

enum class LoginWay(val raw: String) {
    @SerializedName("dimo")
    DIMO("dimo"),
    @SerializedName("phone")
    PHONE("phone"),
    @SerializedName("mobile_auth")
    MOBILE_AUTH("mobile_auth"),
    @SerializedName("apple_id")
    APPLE_ID("apple_id"),
    @SerializedName("google")
    GOOGLE("google");

    companion object {
        /**
         * Compares raw exactly, case included, against each entry in order; null or unknown text
         * gives null.
         */
        fun from(raw: String?): LoginWay? {
            entries.forEach {
                if (it.raw == raw) {
                    return it
                }
            }
            return null
        }
    }
}
