/*
 * Binds a Wechat account to the current user. startWechatAuth asks UMShareAPI for Wechat platform
 * info. The lazily made WechatAuthListener parses the result and calls back into onAuthSuccess.
 * onAuthSuccess then calls UserCenterManager.bindWechat while a HUD dialog is shown. The returned
 * code chooses between asking the delegate for a new login and showing an error toast, and the
 * optional onSuccess runs only for the SUCCESS code.
 */
package sh.tyy.dalvotia.usercenter

import android.app.Activity
import android.content.Context
import android.util.Log
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.ToastBuilder
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import sh.tyy.dalvotia.usercenter.service.UserCenterErrorCode
import sh.tyy.dalvotia.usercenter.service.model.ThirdPartUser
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

class ThirdPartBinder(
    private val context: Context,
    private val onSuccess: (() -> Unit)? = null
) : WechatAuthListener.AuthListener {

    /**
     * Built on the first startWechatAuth call and reused afterwards, with this binder as the
     * target of its callbacks.
     */
    private val authListener by lazy { WechatAuthListener(this) }

    fun startWechatAuth(activity: Activity) {
        val umShareAPI = UMShareAPI.get(context)
        umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener)
    }

    override fun onAuthSuccess(media: SHARE_MEDIA?, userInfo: ThirdPartUser) {
        Log.i("UserDetail", "Third Part Auth Success, platform: $media")
        // Both bindWechat callbacks dismiss this dialog before they do anything else.
        val hudProgressDialog = DimoLogoView.createHudDialog(context)
        hudProgressDialog.showSafely()
        // onSuccess here receives a result code, not a success flag, so a completed request with
        // any code other than SUCCESS still counts as a failed bind.
        UserCenterManager.bindWechat(
            userID = userInfo.userID,
            accessToken = userInfo.accessToken,
            openId = userInfo.openID,
            onSuccess = {
                hudProgressDialog.dismissSafely()
                val result = when (it) {
                    UserCenterErrorCode.SUCCESS.code -> {
                        UserCenterManager.instance.delegate?.onNeedLogin()
                        true
                    }

                    UserCenterErrorCode.BINDING_TARGET_ALWAYS_USED.code -> {
                        ToastBuilder(context)
                            .setStyle(ToastBuilder.ToastStyle.ERROR)
                            .setText(context.getString(R.string.usercenter_binding_wechat_already_used))
                            .show()
                        false
                    }

                    else -> {
                        ToastBuilder(context)
                            .setStyle(ToastBuilder.ToastStyle.ERROR)
                            .setText(context.getString(R.string.usercenter_binding_fail))
                            .show()
                        false
                    }
                }
                if (result) {
                    onSuccess?.invoke()
                }
            },
            onFailure = {
                hudProgressDialog.dismissSafely()
                ToastBuilder(context)
                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(context.getString(R.string.usercenter_binding_fail))
                    .show()
            }
        )
    }

    /**
     * Cancel and error produce no toast, and no dialog exists yet to dismiss, because the dialog
     * is only created in onAuthSuccess.
     */
    override fun onAuthCancel() {}
    override fun onAuthError() {}
}
