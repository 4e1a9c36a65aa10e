/*
 * Adapts UMShareAPI auth callbacks to the narrower AuthListener. Completion data is parsed into a
 * ThirdPartUser, cancel and error are forwarded without their details, and start is only logged.
 */
package sh.tyy.dalvotia.usercenter

import android.util.Log
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import sh.tyy.dalvotia.usercenter.service.model.ThirdPartUser

class WechatAuthListener(private val listener: AuthListener) : UMAuthListener {

    /**
     * ThirdPartBinder implements this interface and acts only on onAuthSuccess.
     */
    interface AuthListener {
        fun onAuthSuccess(media: SHARE_MEDIA?, userInfo: ThirdPartUser)
        fun onAuthCancel()
        fun onAuthError()
    }

    override fun onCancel(media: SHARE_MEDIA?, action: Int) {
        listener.onAuthCancel()
    }

    override fun onComplete(media: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
        // If parse returns null, an error is reported. Only the error reaches the
        // listener.
        val user = ThirdPartUser.parse(data) ?: return listener.onAuthError()
        listener.onAuthSuccess(media, user)
    }

    /**
     * The throwable and action are dropped, so AuthListener learns nothing about the cause.
     */
    override fun onError(media: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
        listener.onAuthError()
    }

    override fun onStart(media: SHARE_MEDIA?) {
        Log.i("Login", "Third Part Login Start, platform: $media")
    }
}
