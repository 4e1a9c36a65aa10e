/*
 * Lists the share destinations and maps each to an icon, a label and a "not installed" message
 * naming its app. The companion chooses which destinations appear. Overseas builds get Instagram,
 * Twitter and Other by default and only Other as the fallback. Other builds get WeChat session,
 * WeChat timeline, Weibo, QQ and Other for both lists.
 */
package com.talribex.community.share

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.talribex.community.DimoCommunity
import com.talribex.community.R

enum class SharePlatform {
    WECHAT_SESSION,
    WECHAT_TIMELINE,
    WEIBO,
    QQ,
    OTHER,
    INSTAGRAM,
    FACEBOOK,
    TWITTER;

    /**
     * The when covers every constant with no else branch, so adding a constant fails to compile
     * until it also gets an icon here, a label in getLabel and an app name in
     * getNotInstalledMessage.
     */
    fun getIcon(context: Context): Drawable? {
        return when (this) {
            // The result is nullable because ContextCompat.getDrawable can return null.
            WECHAT_SESSION -> ContextCompat.getDrawable(
                context, R.drawable.domo_share_wechat_icon
            )

            WECHAT_TIMELINE -> ContextCompat.getDrawable(
                context, R.drawable.domo_share_friend_circle_icon
            )

            WEIBO -> ContextCompat.getDrawable(context, R.drawable.domo_share_weibo_icon)
            QQ -> ContextCompat.getDrawable(context, R.drawable.domo_share_qq_icon)
            OTHER -> ContextCompat.getDrawable(context, R.drawable.domo_share_other_icon)
            INSTAGRAM -> ContextCompat.getDrawable(
                context, R.drawable.domo_share_ins_icon
            )

            FACEBOOK -> ContextCompat.getDrawable(
                context, R.drawable.domo_share_facebook_icon
            )

            TWITTER -> ContextCompat.getDrawable(
                context, R.drawable.domo_share_twitter_icon
            )
        }
    }

    fun getLabel(context: Context): String {
        return when (this) {
            WECHAT_SESSION -> {
                context.getString(R.string.domo_wechat)
            }

            WECHAT_TIMELINE -> {
                context.getString(R.string.domo_friend_circle)
            }

            WEIBO -> {
                context.getString(R.string.domo_weibo)
            }

            QQ -> {
                context.getString(R.string.domo_qq)
            }

            OTHER -> {
                context.getString(R.string.domo_other)
            }

            INSTAGRAM -> {
                context.getString(R.string.domo_ins)
            }

            FACEBOOK -> {
                context.getString(R.string.domo_facebook)
            }

            TWITTER -> {
                context.getString(R.string.domo_twitter)
            }
        }
    }

    fun getNotInstalledMessage(context: Context): String {
        val appName = when (this) {
            // Both WeChat destinations belong to the same app, so they share one app name in the
            // message.
            WECHAT_SESSION, WECHAT_TIMELINE -> context.getString(R.string.domo_wechat)
            WEIBO -> context.getString(R.string.domo_weibo)
            QQ -> context.getString(R.string.domo_qq)
            OTHER -> ""
            INSTAGRAM -> context.getString(R.string.domo_ins)
            FACEBOOK -> context.getString(R.string.domo_facebook)
            TWITTER -> context.getString(R.string.domo_twitter)
        }
        // The chosen app name fills the format argument of the not-installed string.
        return context.getString(R.string.domo_not_installed, appName)
    }

    companion object {
        /**
         * The order of this list is the order of the platform row, because SharePlatformAdapter
         * reads items from it by position.
         */
        fun getDefaultPlatforms(): List<SharePlatform> {
            return if (DimoCommunity.isOverseas()) {
                listOf(INSTAGRAM, TWITTER, OTHER)
            } else {
                listOf(WECHAT_SESSION, WECHAT_TIMELINE, WEIBO, QQ, OTHER)
            }
        }

        /**
         * For overseas builds the fallback narrows the list to OTHER; for other builds it matches
         * the default list.
         */
        fun getFallbackPlatforms(): List<SharePlatform> {
            return if (DimoCommunity.isOverseas()) {
                listOf(OTHER)
            } else {
                listOf(WECHAT_SESSION, WECHAT_TIMELINE, WEIBO, QQ, OTHER)
            }
        }
    }
}
