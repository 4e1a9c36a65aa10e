// Stand-in for Umeng Share's ShareAction (com.umeng.socialize), a share and sign-in SDK: sharing
// goes through the platform's app, which can't be had here, so it reports the SDK's error for a
// missing client.
package com.umeng.socialize

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.BaseMediaObject

class ShareAction(private val activity: Activity) {
    private var platform: SHARE_MEDIA? = null
    private var media: BaseMediaObject? = null
    private var listener: UMShareListener? = null

    fun setPlatform(platform: SHARE_MEDIA?): ShareAction = apply { this.platform = platform }

    fun withMedia(media: BaseMediaObject?): ShareAction = apply { this.media = media }

    fun setCallback(listener: UMShareListener?): ShareAction = apply { this.listener = listener }

    fun share() {
        val platform = platform ?: return
        Handler(Looper.getMainLooper()).post {
            listener?.onStart(platform)
            listener?.onError(platform, PlatformUnavailableException(platform))
        }
    }
}
