/*
 * Maps each supported carrier to a raw code, an agreement title and an agreement Uri, and looks a
 * carrier up by its raw code.
 */
package com.talribex.community.custom

import android.net.Uri

enum class Carrier(val raw: String) {
    CHINA_MOBILE("CMCC"),
    CHINA_UNICOM("CUCC"),
    CHINA_TELECOM("CTCC");

    val agreementTitle: String
        get() = when (this) {
            CHINA_MOBILE -> "《中国移动认证服务条款》"
            CHINA_UNICOM -> "《联通统一认证服务条款》"
            CHINA_TELECOM -> "《天翼账号认证服务条款》"
        }

    val agreementUri: Uri
        get() = when (this) {
            CHINA_MOBILE -> Uri.parse("https://wap.cmpassport.com/resources/html/contract.html")
            CHINA_UNICOM -> Uri.parse("https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true")
            CHINA_TELECOM -> Uri.parse("https://ctaccount.21cn.com/agreementList.html?hidetop=true")
        }

    companion object {

        /**
         * Scans the constants in order and returns the first with an exactly equal, case-sensitive
         * raw code; a null or unknown code yields null.
         */
        fun fromCode(raw: String?): Carrier? {
            values().forEach {
                if (it.raw == raw) return it
            }
            return null
        }
    }
}
