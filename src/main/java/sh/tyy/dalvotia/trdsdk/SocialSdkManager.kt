package sh.tyy.dalvotia.trdsdk

import android.content.Context
import com.umeng.socialize.UMShareAPI
import sh.tyy.dalvotia.usercenter.RegisterMode

/**
 * The social SDK (Umeng share, WeChat, Weibo) and the community entry it enables.
 */
object SocialSdkManager {
    /** Which WeChat app the next WeChat sign-in uses. */
    var wechatType = RegisterMode.NEW

    @get:JvmName("remoteEnabled")
    val isRemoteEnabled get() = isRemoteEnabled()
    fun isRemoteEnabled() = true

    fun initShare(context: Context) {
        UMShareAPI.get(context)
    }
}
