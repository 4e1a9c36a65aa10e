/*
 * Runs the login screen, where a user must accept the terms before WeChat, Weibo or phone login
 * can start. WeChat and Weibo go through UMShareAPI, and the result comes back through
 * WechatAuthListener into onAuthSuccess, onAuthCancel or onAuthError. Phone login opens
 * PhoneNumberActivity for a result. A successful third-party result is packed into a
 * UserCenterAuth and sent to UserCenterManager.loginWithAuth. That call then closes the screen,
 * opens RegisterActivity with the profile data, or shows an error toast.
 */
package sh.tyy.dalvotia.usercenter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.web.WebActivity
import com.talribex.usercenter.AgreementView
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import databinding.LoginByOtherWayActionSheetBinding
import databinding.UcLoginActivityBinding
import platform.DimensionUtils
import sh.tyy.dalvotia.usercenter.model.ThirdPartPlatform
import sh.tyy.dalvotia.usercenter.service.model.ThirdPartUser
import sh.tyy.dalvotia.usercenter.service.model.UserCenterAuth
import sh.tyy.tycore.DeviceIdHelper
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class LoginActivity : AppCompatActivity() , WechatAuthListener.AuthListener {

    /**
     * Lazy, so the listener is only built on the first WeChat or Weibo attempt; it gets this
     * activity as its callback target.
     */
    private val authListener by lazy { WechatAuthListener(this) }
    private lateinit var binding: UcLoginActivityBinding
    /**
     * Stops repeated taps from stacking agreement dialogs; only the dialog's agree and disagree
     * callbacks clear it.
     */
    private var agreementDialogShowing = false
    /**
     * Starts unticked on every creation, since onCreate never restores it from savedInstanceState.
     */
    private var agreementChecked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UcLoginActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs on every creation; the safe call skips it when no delegate is set.
        UserCenterManager.instance.delegate?.onPrivacyTapped()

        // 设置导航栏颜色背景
        window.navigationBarColor = ContextCompat.getColor(this, R.color.dimo_background)
        // 设置状态栏颜色
        DimensionUtils.setStatusBarColor(this, R.color.dimo_background)
        // 8.0 及以上设置导航栏图标为深色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This assignment replaces every other system UI flag on the root with this single
            // flag.
            binding.root.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        binding.loginWechatButton.setDebouncedClickListener {  startWechatLogin() }
        binding.helpButton.setDebouncedClickListener { UserCenterManager.onClickHelp(this) }
        binding.agreementTextView.setDebouncedClickListener { startActivity(Intent(this, WebActivity::class.java).putExtra("url", UserCenterManager.termsOfServiceUri.toString())) }
        binding.privacyTextView.setDebouncedClickListener { startActivity(Intent(this, WebActivity::class.java).putExtra("url", UserCenterManager.privacyPolicyUri.toString())) }
        // Flips the current value; updateAgreementCheckbox does nothing if the value is unchanged.
        binding.checkboxContainer.setDebouncedClickListener { updateAgreementCheckbox(!agreementChecked) }
        binding.otherLoginWayTextView.setDebouncedClickListener { showLoginWaySheet() }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including return from child screens. The activity is handed to the
        // delegate only when a delegate exists and says login is not required.
        UserCenterManager.instance.delegate?.let {
            if (!it.isLoginRequired()) {
                UserCenterManager.instance.delegate?.onContextAttached(this)
            }
        }
    }

    private fun startPhoneLogin() {
        // All three login starters share this pattern: without consent they show the dialog and
        // return. On agree they tick the box and call themselves again, and the second pass gets
        // past this check.
        if (!agreementChecked) {
            showAgreementDialog(this) {
                updateAgreementCheckbox(true)
                startPhoneLogin()
            }
            return
        }
        val intent = Intent(this, PhoneNumberActivity::class.java)
        // Registers the chosen platform with the manager before the phone screen opens.
        UserCenterManager.instance.loginWithThirdParty(ThirdPartPlatform.PHONE)
        intent.putExtra("action", PhoneNumberActivity.PhoneAction.PHONE_LOGIN.raw)
        // onActivityResult matches this request code and finishes the screen on RESULT_OK.
        startActivityForResult(intent, REQUEST_CODE_PHONE_LOGIN)
    }

    private fun startWechatLogin() {
        if (!agreementChecked) {
            showAgreementDialog(this) {
                updateAgreementCheckbox(true)
                startWechatLogin()
            }
            return
        }
        // A missing delegate or a null pending state falls back to NEW. For example, OLD maps to
        // OLD_WECHAT.
        val registerMode = UserCenterManager.instance.delegate?.getPendingState() ?: RegisterMode.NEW
        val platform = when (registerMode) {
            RegisterMode.NEW -> ThirdPartPlatform.NEW_WECHAT
            RegisterMode.OLD -> ThirdPartPlatform.OLD_WECHAT
        }
        UserCenterManager.instance.loginWithThirdParty(platform)
        // Returns at once; the outcome arrives later through authListener.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
    }

    private fun startWeiboLogin() {
        if (!agreementChecked) {
            showAgreementDialog(this) {
                updateAgreementCheckbox(true)
                startWeiboLogin()
            }
            return
        }
        UserCenterManager.instance.loginWithThirdParty(ThirdPartPlatform.WEIBO)
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener)
    }

    private fun showLoginWaySheet() {
        val sheet = BottomSheetDialog(this)
        val actionSheetBinding = LoginByOtherWayActionSheetBinding.inflate(LayoutInflater.from(this))
        val bottomSheet = actionSheetBinding.root

        // Forces the sheet fully expanded when shown, so all buttons are visible rather than a
        // partial peek.
        sheet.setOnShowListener { dialog ->
            val bottomSheetInternal = (dialog as BottomSheetDialog).findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            ) as? FrameLayout
            bottomSheetInternal?.let {
                val behaviour = BottomSheetBehavior.from(it)
                behaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }

        actionSheetBinding.loginWayWeiboButton.setDebouncedClickListener {

            startWeiboLogin()
            // The login starts first; if it opens the agreement dialog, that dialog is separate
            // and stays up after the sheet closes.
            sheet.dismiss()
        }

        actionSheetBinding.loginWayMobileButton.setDebouncedClickListener {
            startPhoneLogin()
            sheet.dismiss()
        }

        actionSheetBinding.loginWayCancelButton.setDebouncedClickListener {
            sheet.dismissSafely()
        }

        // The sheet's container becomes the parent only after setContentView, so the background
        // clearing below must follow this call.
        sheet.setContentView(bottomSheet)

        // Clears the container background so only the inflated layout draws one. Any failure is
        // logged and the sheet is still shown.
        try {
            val parent = bottomSheet.parent
            if (parent is ViewGroup) {
                parent.setBackgroundResource(android.R.color.transparent)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        sheet.show()
    }

    private fun updateAgreementCheckbox(value: Boolean) {
        // Skips redundant drawable reloads when the state is unchanged.
        if (agreementChecked == value) return
        agreementChecked = value
        if (agreementChecked) {
            binding.checkButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_selected))
        } else {
            binding.checkButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_unselected))
        }
    }

    // 用户协议
    private fun showAgreementDialog(context: Context, onAgreed: () -> Unit) {
        // A second request while the dialog is open is dropped, along with its onAgreed callback.
        if (agreementDialogShowing) return

        val agreementView = AgreementView(context).apply {
            titleTextView.text = context.getString(R.string.dimo_uc_alert_agreement_title)
            subTitleTextView.text = context.getString(R.string.dimo_uc_alert_agreement_sub_title)
        }

        val linkColor = ContextCompat.getColor(context, R.color.dimo_static_dodger_blue)
        val agreements = listOf(
            AgreementView.Agreement(context.getString(R.string.dimo_uc_service_agreement), UserCenterManager.termsOfServiceUri),
            AgreementView.Agreement(context.getString(R.string.dimo_uc_privacy_policy), UserCenterManager.privacyPolicyUri),
            AgreementView.Agreement(context.getString(R.string.dimo_uc_protection_rules_for_minors), UserCenterManager.minorsProtectionUri),
        )
        agreementView.showAgreements(agreements, linkColor)

        val dialog = DialogHelper.createTransparentDialog(context, agreementView)
        // Agree and disagree both dismiss the dialog and clear the flag. onAgreed runs last, so
        // the retried login starts with the dialog closed. Tapping a link opens the web page and
        // leaves the dialog up.
        agreementView.setListener(object : AgreementView.AgreementListener {
            override fun onAgree() {
                dialog.dismissSafely()
                agreementDialogShowing = false
                onAgreed()
            }

            override fun onDisagree() {
                dialog.dismissSafely()
                agreementDialogShowing = false
            }

            override fun onAgreementClick(agreement: AgreementView.Agreement) {
                context.startActivity(Intent(context, WebActivity::class.java).apply {
                    putExtra("url", agreement.linkUri.toString())
                })
            }
        })

        // Set just before showing, so the guard above takes effect for the next call.
        agreementDialogShowing = true
        dialog.show()
    }

    /// 第三方登录结果
    override fun onAuthSuccess(media: SHARE_MEDIA?, userInfo: ThirdPartUser) {
        Log.i(TAG, "Third Part Login Success, platform: $media")
        // The WeChat platform is read again from the pending state at callback time, not from the
        // value used at start. Any media other than WeChat or Weibo gives an empty platform
        // string.
        val rawPlatform = when (media) {
            SHARE_MEDIA.WEIXIN -> {
                val registerMode = UserCenterManager.instance.delegate?.getPendingState() ?: RegisterMode.NEW
                when (registerMode) {
                    RegisterMode.NEW -> ThirdPartPlatform.NEW_WECHAT.raw
                    RegisterMode.OLD -> ThirdPartPlatform.OLD_WECHAT.raw
                }
            }
            SHARE_MEDIA.SINA -> ThirdPartPlatform.WEIBO.raw
            else -> ""
        }
        val auth = UserCenterAuth(
            platform = rawPlatform,
            userID = userInfo.userID,
            openID = userInfo.openID,
            accessToken = userInfo.accessToken,
            deviceID = DeviceIdHelper.getDeviceId(this),
        )
        val hud = DimoLogoView.createHudDialog(context = this)
        hud.showSafely()
        // On success the screen finishes. For a new account, the third-party profile plus dimoId
        // and token go to RegisterActivity, and this screen finishes so back cannot return to it.
        // On failure a toast shows, unless the screen is already finishing.
        UserCenterManager.loginWithAuth(
            auth = auth,
            success = {
                hud.dismissSafely()
                finish()
            },
            register = { dimoId, token ->
                hud.dismissSafely()
                val intent = Intent(this, RegisterActivity::class.java)
                intent.putExtra("EXTRA_AVATAR", userInfo.avatar)
                intent.putExtra("EXTRA_NICKNAME", userInfo.name)
                intent.putExtra("EXTRA_GENDER", userInfo.gender?.raw)
                intent.putExtra("EXTRA_TRD_PLATFORM", rawPlatform)
                intent.putExtra("EXTRA_DIMO_ID", dimoId)
                intent.putExtra("EXTRA_TOKEN", token)
                startActivity(intent)
                finish()
            },
            failure = { it ->
                hud.dismissSafely()
                if (isFinishing) return@loginWithAuth
                Toast.makeText(this@LoginActivity, getString(R.string.login_error, it.message), Toast.LENGTH_LONG).show()
            }
        )
    }

    /**
     * Posts to the UI thread, so the toast is shown from the main thread whichever thread the
     * listener calls from. It is skipped once the activity is finishing.
     */
    override fun onAuthCancel() {
        if (isFinishing) return
        runOnUiThread {
            ToastBuilder(this)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setDuration(1)
                .setText(getString(R.string.authorization_failed))
                .show()
        }
    }

    /**
     * Shows the same error as a cancel, so the user sees no difference between the two.
     */
    override fun onAuthError() {
        if (isFinishing) return
        runOnUiThread {
            ToastBuilder(this)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setDuration(1)
                .setText(getString(R.string.authorization_failed))
                .show()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to UMShareAPI so the SDK can finish its own login flow. Only a
        // successful phone login closes this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_PHONE_LOGIN && resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so this screen cannot
        // be left by pressing back.
        moveTaskToBack(true)
    }

    companion object {
        const val TAG = "Login"
        /**
         * The code for the phone-login screen, matched in onActivityResult.
         */
        const val REQUEST_CODE_PHONE_LOGIN = 111
    }
}
