/*
 * Runs a phone verification-code screen for three flows, chosen by an intent extra: phone login,
 * rebinding a phone number, and account cancellation. Callers start it through one of the three
 * nested ActivityResultContract classes. Each contract writes the action, area code and phone
 * number into the intent, and onCreate reads them back into the fields that sendCode and
 * submitCode branch on. For login, sending a code first opens a captcha activity; its result is
 * combined with the number stashed in pendingAreaCode and pendingPhoneNumber to request the SMS,
 * while the other flows request it directly. A finished flow sets RESULT_OK, which every contract
 * maps to true.
 */
package com.talribex.community.usercenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.cancelaccount.DomoCancelAccountAlertActivity
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.login.LoginGenderPickerActivity
import com.talribex.community.service.DomoApiClient
import com.talribex.community.service.model.PhoneLoginPreset
import com.talribex.community.service.model.SMSErrorCode
import com.talribex.community.service.model.SendSMSBody
import com.talribex.community.service.model.SendSMSBodyV2
import com.talribex.community.usercenter.model.LoginWay
import com.talribex.uikit.ToastBuilder
import com.talribex.usercenter.BaseVerificationCodeActivity
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

/**
 * 验证码确认页
 */
internal class DomoVerificationCodeActivity : BaseVerificationCodeActivity() {
    companion object {
        //操作类型
        private const val EXTRA_ACTION = "action"

        //登录方式字段
        private const val EXTRA_LOGIN_WAY = "loginWay"

        /**
         * Only LoginContract puts a PhoneLoginPreset under this key, so preset is null for the
         * rebind and cancel flows.
         */
        private const val EXTRA_PRESET = "preset"
    }

    /**
     * Travels as a Serializable extra, since enums are Serializable, and picks the branch taken in
     * both sendCode and submitCode.
     */
    enum class Action {
        //登录
        LOGIN,

        //更换手机号码
        REBIND,

        //注销账号
        CANCEL_ACCOUNT
    }

    /**
     * Assigned in onCreate, so reading it before onCreate throws.
     */
    private lateinit var action: Action
    private var loginWay: LoginWay? = null
    /**
     * Passed to loginWithPhone only in the LOGIN branch of submitCode.
     */
    private var preset: PhoneLoginPreset? = null

    //图形验证通过后用于发送短信的区号和手机号码
    private var pendingAreaCode: String? = null
    /**
     * Written only by the LOGIN branch of sendCode just before the captcha launches, and read back
     * in the captchaLauncher callback.
     */
    private var pendingPhoneNumber: String? = null

    //登录后选择性别
    private val genderPickerLauncher = registerForActivityResult(LoginGenderPickerActivity.GenderPickerContract()) {
        // Only a true result finishes with RESULT_OK; false keeps this screen open so the user can
        // try again.
        if (it) {
            setResult(RESULT_OK)
            finish()
        }
    }

    //注销账号
    private val cancelAccountLauncher = registerForActivityResult(DomoCancelAccountAlertActivity.CancelAccountContract()) {
        //注销账号
        if (it) {
            // Same rule as the gender picker: a false result leaves the user here.
            setResult(RESULT_OK)
            finish()
        }
    }

    //验证
    private val captchaLauncher = registerForActivityResult(DomoCaptchaActivity.CaptchaResultContract()) { result ->
        //验证码
        val ticket = result.ticket ?: return@registerForActivityResult
        //随机字符串
        val randStr = result.randString ?: return@registerForActivityResult

        //登录参数
        val areaCode = pendingAreaCode ?: return@registerForActivityResult
        // A missing ticket, random string or pending value returns silently, with no toast and no
        // timer start.
        val pNumber = pendingPhoneNumber ?: return@registerForActivityResult

        //验证码请求
        val smsBody = SendSMSBodyV2(areaCode, pNumber, ticket, randStr)
        // Success starts the base class's resend countdown, and failure shows the server's message
        // or the generic send-fail text.
        DomoApiClient.sendSmsV2(smsBody, {
            timer.start()
        }, { _, code ->
            //错误具体内容
            val errorMsg = code?.localizedDescription(this) ?: getString(R.string.sms_error_send_fail)
            ToastBuilder(this)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setDuration(Toast.LENGTH_LONG)
                .setText(errorMsg)
                .show()
        })
    }

    /**
     * Shows a blocking loading dialog, and every callback below dismisses it before doing anything
     * else.
     */
    override fun submitCode(areaCode: String, phoneNumber: String, verificationCode: String) {
        //加载弹窗
        val dialog = DomoLoadingView.createDialog(this)
        dialog.showSafely()
        //提交验证码
        when (action) {
            Action.LOGIN -> {
                // Has three outcomes. An existing user is tracked with their id and the screen
                // finishes OK. A new account opens the gender picker with its username and token,
                // and that launcher's result decides whether this screen finishes. A failure shows
                // a toast, falling back to the network error text.
                UserCenter.instance.loginWithPhone(areaCode,
                    phoneNumber,
                    verificationCode,
                    preset,
                    success = {
                        dialog.dismissSafely()
                        DimoCommunity.recommendTracker?.trackEvent(
                            AnalyticsEvent.UMENG_APP_TRACK_LOGIN.eventName, mapOf("userid" to it.toString())
                        )
                        setResult(RESULT_OK)
                        finish()
                    },
                    register = {
                        //用户名
                        dialog.dismissSafely()
                        genderPickerLauncher.launch(LoginGenderPickerActivity.GenderPickerContract.Input(it.username, it.token))
                    },
                    failure = { _, code ->
                        dialog.dismissSafely()
                        ToastBuilder(this)
                            .setStyle(ToastBuilder.ToastStyle.ERROR)
                            .setDuration(Toast.LENGTH_LONG)
                            .setText(code?.localizedDescription(this) ?: getString(R.string.network_error))
                            .show()
                    })
            }

            Action.CANCEL_ACCOUNT -> {
                // Ignores areaCode and phoneNumber and exchanges only the typed code for a token.
                // The token is handed to the cancel-account alert, whose result decides whether
                // this screen finishes.
                DomoApiClient.fetchCancelAccountToken(verificationCode, {
                    dialog.dismissSafely()
                    cancelAccountLauncher.launch(DomoCancelAccountAlertActivity.CancelAccountContract.Input(it))
                }, { _, code ->
                    //错误内容
                    dialog.dismissSafely()
                    val errorMsg = code?.localizedDescription(this) ?: getString(R.string.verify_verification_code_fail)
                    ToastBuilder(this)
                        .setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setDuration(Toast.LENGTH_LONG)
                        .setText(errorMsg)
                        .show()
                })
            }

            Action.REBIND -> {
                // Uses the same login call as LOGIN but passes no preset and no register handler.
                UserCenter.instance.loginWithPhone(areaCode, phoneNumber, verificationCode,
                    success = {
                        dialog.dismissSafely()
                        setResult(RESULT_OK)
                        finish()
                    },
                    failure = { _, code ->
                        dialog.dismissSafely()
                        ToastBuilder(this)
                            .setStyle(ToastBuilder.ToastStyle.ERROR)
                            .setDuration(Toast.LENGTH_LONG)
                            .setText(code?.localizedDescription(this) ?: getString(R.string.network_error))
                            .show()
                    })
            }
        }

    }

    /**
     * The completion callback runs only once a send step has started. For LOGIN that is right
     * after the captcha opens and before any SMS is sent, so the timer there starts later, in the
     * captcha callback.
     */
    override fun sendCode(areaCode: String, phoneNumber: String, completion: () -> Unit) {
        //错误信息
        val onFailure: (Throwable, SMSErrorCode?) -> Unit = { _, code ->
            ToastBuilder(this)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setDuration(Toast.LENGTH_LONG)
                .setText(
                    code?.localizedDescription(this) ?: getString(R.string.sms_error_send_fail)
                )
                .show()
        }
        //验证码
        when (action) {
            //启动验证码
            Action.LOGIN -> { //验证码
                // The body is never sent here; it only carries the pair into the pending fields
                // for the captcha callback.
                val sendSmsBody = SendSMSBody(areaCode, phoneNumber)
                pendingAreaCode = sendSmsBody.areaCode
                pendingPhoneNumber = sendSmsBody.phone
                captchaLauncher.launch(Unit)
                completion()
            }

            Action.CANCEL_ACCOUNT -> {
                // Takes no phone number, so the server decides where the code goes for account
                // cancellation.
                DomoApiClient.requestSmsStatus({
                    timer.start()
                    completion()
                }, onFailure)
            }

            Action.REBIND -> {
                //手机验证码参数
                val sendSmsBody = SendSMSBody(areaCode, phoneNumber)
                // Rebinding skips the captcha and sends the SMS at once.
                DomoApiClient.sendSms(sendSmsBody, {
                    timer.start()
                    completion()
                }, { _, code ->
                    ToastBuilder(this)
                        .setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setDuration(Toast.LENGTH_LONG)
                        .setText(code?.localizedDescription(this) ?: getString(R.string.sms_error_send_fail))
                        .show()
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe cast with the elvis operator turns a missing or wrongly typed extra into LOGIN.
        action = intent.getSerializableExtra(EXTRA_ACTION) as? Action ?: Action.LOGIN
        loginWay = LoginWay.from(intent.getStringExtra(EXTRA_LOGIN_WAY))
        // The help button is hidden for all three actions.
        helpButton.visibility = View.GONE
        // Yields null when the extra is absent, which is the case for every contract except
        // LoginContract.
        preset = intent.getParcelableExtra(EXTRA_PRESET)
    }

    //注销账号
    class CancelAccountContract : ActivityResultContract<CancelAccountContract.Input, Boolean>() {
        /**
         * The area code and number are handed to the screen through the intent extras below.
         */
        data class Input(val areaCode: String, val phoneNumber: String)

        override fun createIntent(context: Context, input: Input): Intent =
            Intent(context, DomoVerificationCodeActivity::class.java).apply {
                putExtra(EXTRA_ACTION, Action.CANCEL_ACCOUNT)
                putExtra(EXTRA_AREA_CODE, input.areaCode)
                putExtra(EXTRA_PHONE_NUMBER, input.phoneNumber)
            }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // The returned intent is ignored, so back-press cancellation and any other non-OK code
            // all give false.
            return if (resultCode == RESULT_OK) {
                true
            } else {
                false
            }
        }
    }

    //更换手机号码
    class RebindContract : ActivityResultContract<RebindContract.Input, Boolean>() {
        /**
         * Has the same fields as the cancel input, but the contract below launches the REBIND
         * action.
         */
        data class Input(val areaCode: String, val phoneNumber: String)

        override fun createIntent(context: Context, input: Input): Intent =
            Intent(context, DomoVerificationCodeActivity::class.java).apply {
                putExtra(EXTRA_ACTION, Action.REBIND)
                putExtra(EXTRA_AREA_CODE, input.areaCode)
                putExtra(EXTRA_PHONE_NUMBER, input.phoneNumber)
            }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return if (resultCode == RESULT_OK) {
                true
            } else {
                false
            }
        }
    }

    //登录处理
    class LoginContract : ActivityResultContract<LoginContract.Input, Boolean>() {
        /**
         * loginWay is declared var, while every other field here is val.
         */
        data class Input(val areaCode: String, val phoneNumber: String, var loginWay: LoginWay, val preset: PhoneLoginPreset?)

        override fun createIntent(context: Context, input: Input): Intent =
            Intent(context, DomoVerificationCodeActivity::class.java).apply {
                putExtra(EXTRA_ACTION, Action.LOGIN)
                putExtra(EXTRA_AREA_CODE, input.areaCode)
                putExtra(EXTRA_PHONE_NUMBER, input.phoneNumber)
                /**
                 * Stored as its raw string, which onCreate turns back into a LoginWay with
                 * LoginWay.from.
                 */
                putExtra(EXTRA_LOGIN_WAY, input.loginWay.raw)
                putExtra(EXTRA_PRESET, input.preset)
            }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // Maps the result code in the same way as the other two contracts.
            return if (resultCode == RESULT_OK) true else false
        }
    }

    /**
     * Supplies the green colour that the base class uses for its enabled state.
     */
    override val enabledColor: Int get() = ContextCompat.getColor(this, R.color.domo_static_green)
}
