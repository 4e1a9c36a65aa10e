/*
 * Holds app-wide constants: a User-Agent string and a ThirdLoginConfig built from the key
 * constants in the nested LoginKeys objects.
 */
package dalvotia.app

import android.os.Build
import sh.tyy.dalvotia.usercenter.model.ThirdLoginConfig

object AppInfo {

    /**
     * Evaluated once, on first access to AppInfo; only the part read from Build.VERSION.RELEASE
     * differs between devices.
     */
    val userAgent = "DalvoTia/6.14.1 (sh.tyy.dalvotia; build:370; Android ${Build.VERSION.RELEASE})"

    /**
     * Both file-provider fields get the same authority string, which must match the provider the
     * app declares for file sharing.
     */
    val thirdLoginConfig = ThirdLoginConfig(
        wechatAppId = LoginKeys.WeChatKeys.appId,
        wechatAppSecret = LoginKeys.WeChatKeys.appSecret,
        wechatSecondaryAppId = LoginKeys.WeChatSecondaryKeys.appId,
        wechatSecondaryAppSecret = LoginKeys.WeChatSecondaryKeys.appSecret,
        shareProvider = "sh.tyy.dalvotia.fileprovider",
        weiboAppKey = LoginKeys.WeiboKeys.appKey,
        weiboAppSecret = LoginKeys.WeiboKeys.appSecret,
        weiboRedirectUrl = LoginKeys.WeiboKeys.redirectUrl,
        qqAppFileProivder = "sh.tyy.dalvotia.fileprovider",
    )

    /**
     * Keys are grouped one object per login provider as compile-time constants, so references to
     * them are inlined.
     */
    object LoginKeys {
        object WeiboKeys {
            const val appKey = "YOUR_WEIBO_APP_KEY"
            const val appSecret = "YOUR_WEIBO_APP_SECRET"
            const val redirectUrl = "https://api.weibo.com/oauth2/default.html"
        }

        object WeChatKeys {
            const val appId = "YOUR_WECHAT_APP_ID"
            const val appSecret = "YOUR_WECHAT_APP_SECRET"
        }

        object WeChatSecondaryKeys {
            const val appId = "YOUR_WECHAT_SECONDARY_APP_ID"
            const val appSecret = "YOUR_WECHAT_SECONDARY_APP_SECRET"
        }

        object QqKeys {
            const val appId = "YOUR_QQ_APP_ID"
            const val appKey = "YOUR_QQ_APP_KEY"
        }
    }
}
