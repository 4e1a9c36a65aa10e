// Stand-in for Umeng Share's UMShareAPI (com.umeng.socialize), a share and sign-in SDK: signing in
// through WeChat, Weibo or QQ needs their apps and services, which can't be had here, so it reports
// the error the SDK gives when the platform's client is missing.
package com.umeng.socialize

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.umeng.socialize.bean.SHARE_MEDIA

class UMShareAPI private constructor() {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getPlatformInfo(activity: Activity, platform: SHARE_MEDIA, listener: UMAuthListener) {
        mainHandler.post {
            listener.onStart(platform)
            listener.onError(platform, ACTION_GET_PROFILE, PlatformUnavailableException(platform))
        }
    }

    /** Hands the platform screen's result back to the SDK; no platform screen is opened here. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    companion object {
        const val ACTION_GET_PROFILE = 2
        private val instance = UMShareAPI()

        @JvmStatic
        fun get(context: Context?): UMShareAPI = instance
    }
}

class PlatformUnavailableException(platform: SHARE_MEDIA) : Exception("$platform client is not installed")
