/*
 * Runs the screen that links a WeChat account to the current user through the UMeng social SDK. A
 * button tap marks the pending state OLD with the user-center delegate and asks UMeng for WeChat
 * platform info, with the lazily built presenter as the callback. onAuthSuccess goes on only while
 * that state is OLD, resets it to NEW, and calls mergeWechatUser behind a HUD. A non-null success
 * result opens the confirm screen through mergeLauncher, and this page closes only when that
 * screen reports success. Other outcomes show a one-button dialog, and a cancelled or failed
 * authorization shows an error toast.
 */
package sh.tyy.dalvotia.usercenter

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import databinding.ActivityMergeWechatBinding
import sh.tyy.dalvotia.usercenter.service.UserCenterErrorCode
import sh.tyy.dalvotia.usercenter.service.UserCenterService
import sh.tyy.dalvotia.usercenter.service.model.ThirdPartUser
import platform.DimensionUtils
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class MergeWechatActivity : AppCompatActivity(), WechatAuthListener.AuthListener {
    /**
     * It is built on the first button tap and handed to UMeng as the listener; it is constructed
     * with this activity, which implements AuthListener.
     */
    private val presenter by lazy { WechatAuthListener(this) }

    /**
     * A property initializer registers the launcher during construction, before the activity is
     * started, as the Activity Result API requires. A false result leaves the user on this page to
     * try again.
     */
    private val mergeLauncher = registerForActivityResult(
        ConfirmMergeWechatActivity.MergeResultContract()
    ) { success ->
        if (success) {
            finish()
        }
    }

    private lateinit var binding: ActivityMergeWechatBinding

    override fun onAuthSuccess(media: SHARE_MEDIA?, userInfo: ThirdPartUser) {
        // Only handle authorizations started from this page
        when (UserCenterManager.shared.delegate?.getPendingState()) {
            RegisterMode.OLD -> {}
            else -> return
        }
        // Resetting to NEW here makes a repeated success callback return at the check above.
        UserCenterManager.shared.delegate?.onPageChanged(RegisterMode.NEW)

        val dialog = DimoLogoView.createHudDialog(this)
        dialog.showSafely()

        UserCenterService.mergeWechatUser(
            userInfo.userID,
            userInfo.openID ?: "",
            userInfo.accessToken,
            { result, code ->
                dialog.dismissSafely()
                // A SUCCESS code with a null result is still reported as an unknown error.
                when (code) {
                    UserCenterErrorCode.SUCCESS.code -> {
                        if (result != null) {
                            mergeLauncher.launch(result)
                        } else {
                            showDialog(
                                getString(R.string.merge_recovery_fail_title),
                                getString(R.string.merge_error_unknown)
                            )
                        }
                    }
                    UserCenterErrorCode.USER_NOT_FOUND.code -> {
                        showDialog(
                            getString(R.string.merge_recovery_fail_title),
                            getString(R.string.merge_error_target_user_not_found)
                        )
                    }
                    else -> {
                        showDialog(
                            getString(R.string.merge_recovery_fail_title),
                            getString(R.string.merge_error_unknown)
                        )
                    }
                }
            },
            { _ ->
                dialog.dismissSafely()
                // No dialog is built for an activity that is already closing.
                if (!isFinishing) {
                    showDialog(
                        getString(R.string.merge_recovery_fail_title),
                        getString(R.string.merge_error_unknown)
                    )
                }
            }
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result so the UMeng SDK can receive the WeChat authorization that returns
        // to this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setStatusBarColor(this, R.color.merge_wechat_bg)
        binding = ActivityMergeWechatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.wechatButton.setDebouncedClickListener {
            // This must happen before the request, or onAuthSuccess would ignore the reply.
            UserCenterManager.shared.delegate?.onPageChanged(RegisterMode.OLD)
            val umShareAPI = UMShareAPI.get(this)
            umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, presenter)
        }

        binding.closeButton.setDebouncedClickListener {
            finish()
        }
    }

    override fun onAuthCancel() {
        // The state is reset even when the activity is finishing, so a later success callback is
        // ignored.
        UserCenterManager.shared.delegate?.onPageChanged(RegisterMode.NEW)
        if (isFinishing) return
        // runOnUiThread runs the toast at once on the main thread or posts it there from any other
        // thread.
        runOnUiThread {
            ToastBuilder(this)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setDuration(1)
                .setText(getString(R.string.authorization_failed))
                .show()
        }
    }

    override fun onAuthError() {
        UserCenterManager.shared.delegate?.onPageChanged(RegisterMode.NEW)
        if (isFinishing) return
        runOnUiThread {
            ToastBuilder(this)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setDuration(1)
                .setText(getString(R.string.authorization_failed))
                .show()
        }
    }

    private fun showDialog(title: String, message: String) {
        val builder = DialogStyleFactory.createBuilder(this)
        builder.setTitle(title)
        builder.setMessage(message)
        // The button's listener does nothing of its own.
        builder.setPositiveButton(getString(R.string.usercenter_i_known)) { _, _ ->  }
        builder.create().apply {
            // An outside tap does not close the dialog.
            setCanceledOnTouchOutside(false)
            showSafely()
        }
    }
}
