/*
 * Third-party platforms, each carrying its raw wire string and a localized display name taken from
 * string resources.
 */
package sh.tyy.dalvotia.usercenter.service.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import sh.tyy.dalvotia.usercenter.R

enum class CancelThirdValidPlatform(val raw: String) {
    @SerializedName("WECHAT") WECHAT("WECHAT"),
    @SerializedName("WEIBO") WEIBO("WEIBO");

    companion object {
        /**
         * Linear, case-sensitive match on raw; returns null for any unknown string.
         */
        fun from(raw: String) = values().find { it.raw == raw }
    }

    fun localizedName(context: Context) = when (this) {
        WECHAT -> context.getString(R.string.wechat)
        WEIBO -> context.getString(R.string.weibo)
    }
}
