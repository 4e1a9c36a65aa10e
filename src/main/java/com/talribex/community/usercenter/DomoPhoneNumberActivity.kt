/*
 * Shows a phone-number screen that runs one of two flows, chosen by the action in the launching
 * intent. For LOGIN, the number is checked and a captcha screen is launched. Its ticket goes with
 * an SMS request, and if that succeeds the login verification screen opens. For REBIND, an SMS is
 * sent straight away and the rebind verification screen follows. The area code and number are kept
 * in fields between performLogin and the captcha callback, since that callback runs only after
 * another activity returns. If either verification screen reports success, this activity finishes
 * with RESULT_OK, which both contracts below read as true.
 */
package com.talribex.community.usercenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import com.talribex.community.R
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.DomoApiClient
import com.talribex.community.service.model.PhoneLoginPreset
import com.talribex.community.service.model.SendSMSBody
import com.talribex.community.service.model.SendSMSBodyV2
import com.talribex.community.usercenter.model.LoginWay
import com.talribex.uikit.ToastBuilder
import com.talribex.usercenter.PhoneLoginActivity
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

@StabilityInferred(parameters = 0)
class DomoPhoneNumberActivity : PhoneLoginActivity() {
    enum class Action {
        LOGIN,
        REBIND
    }

    /**
     * Set in onCreate before any user input can reach performLogin. It falls back to LOGIN when
     * the extra is missing or is not an Action.
     */
    private lateinit var action: Action
    /**
     * Holds whatever LoginWay.from returns for the extra. When it is null, the captcha callback
     * sends LoginWay.PHONE instead.
     */
    private var loginWay: LoginWay? = null
    private var preset: PhoneLoginPreset? = null
    /**
     * Only the LOGIN branch of performLogin stores these two fields, so the captcha callback can
     * reuse them after the captcha activity returns.
     */
    private var areaCode: String? = null
    private var phoneNumber: String? = null

    private var toast: Toast? = null

    private fun showToast(@StringRes resId: Int, style: ToastBuilder.ToastStyle) {
        // Cancelling the previous toast first keeps repeated invalid submissions from stacking
        // messages.
        toast?.cancel()
        toast = ToastBuilder(this)
            .setStyle(style)
            .setText(getString(resId)).build()
        toast?.show()
    }

    /**
     * If the ticket, the random string or either stored field is null, the callback returns
     * without any request or message.
     */
    private val captchaLauncher = registerForActivityResult(
        DomoCaptchaActivity.CaptchaResultContract()
    ) { (ticket, randString) ->
        ticket ?: return@registerForActivityResult
        randString ?: return@registerForActivityResult
        val areaCode = areaCode ?: return@registerForActivityResult
        val phoneNumber = phoneNumber ?: return@registerForActivityResult
        val loadingView = DomoLoadingView.show(this)
        loadingView.showSafely()
        // The V2 body sends the captcha ticket and random string together with the number. A
        // failure shows a long error toast with the error's localized text, or the generic
        // send-failure string when the error gives none.
        DomoApiClient.sendSmsV2(SendSMSBodyV2(areaCode, phoneNumber, ticket, randString), {
            loadingView.dismissSafely()
            // The verification screen opens only after the SMS request succeeds. The preset is
            // passed through unchanged.
            verifyLoginLauncher.launch(
                DomoVerificationCodeActivity.LoginContract.Input(
                    areaCode = areaCode,
                    phoneNumber = phoneNumber,
                    loginWay = loginWay ?: LoginWay.PHONE,
                    preset = preset
                )
            )
        }, failure = { _, error ->
            loadingView.dismissSafely()
            ToastBuilder(this).setStyle(ToastBuilder.ToastStyle.ERROR)
                .setDuration(Toast.LENGTH_LONG)
                .setText((error?.localizedDescription(this)
                    ?: getString(R.string.sms_error_send_fail))).show()
        })
    }

    private val verifyLoginLauncher = registerForActivityResult(
        DomoVerificationCodeActivity.LoginContract()
    ) { success ->
        if (success) {
            // The result is passed up so the caller's LoginContract parses true. A false result
            // leaves this screen open for another try.
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Handles results the same way as the login launcher, for the screen opened by the REBIND
     * branch.
     */
    private val verifyRebindLauncher = registerForActivityResult(
        DomoVerificationCodeActivity.RebindContract()
    ) { success ->
        if (success) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun performLogin(areaCode: CharSequence, phoneNumber: CharSequence) {
        val body = SendSMSBody(areaCode.toString(), phoneNumber.toString())
        when (action) {
            Action.LOGIN -> {
                this.phoneNumber = body.phone
                this.areaCode = body.areaCode
                // The length check applies only to the default area code. With "86", a 7-character
                // number is rejected because it is not 11 long, while numbers of any length pass
                // with other area codes.
                if (body.areaCode == DEFAULT_AREA_CODE && this.phoneNumber?.length != PHONE_LENGTH) {
                    showToast(R.string.sms_error_invalid_phone, ToastBuilder.ToastStyle.ERROR)
                    return
                }
                captchaLauncher.launch(Unit)
            }

            // REBIND skips both the captcha and the length check, sends the plain SMS body, and
            // does not store the number in the fields.
            Action.REBIND -> {
                val loadingView = DomoLoadingView.show(this)
                loadingView.showSafely()
                DomoApiClient.sendSms(body, {
                    loadingView.dismissSafely()
                    verifyRebindLauncher.launch(
                        DomoVerificationCodeActivity.RebindContract.Input(areaCode.toString(), phoneNumber.toString())
                    )
                }, failure = { _, error ->
                    loadingView.dismissSafely()
                    ToastBuilder(this).setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setDuration(Toast.LENGTH_LONG)
                        .setText((error?.localizedDescription(this)
                            ?: getString(R.string.sms_error_send_fail))).show()
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The suppression is for the deprecated getSerializableExtra(String). A missing or
        // mistyped extra yields LOGIN.
        @Suppress("DEPRECATION")
        action = intent.getSerializableExtra(ACTION_EXTRA) as? Action ?: Action.LOGIN
        loginWay = LoginWay.from(intent.getStringExtra(LOGIN_WAY_EXTRA))
        val title = intent.getStringExtra(TITLE_EXTRA) ?: ""
        val subtitle = intent.getStringExtra(SUBTITLE_EXTRA) ?: ""
        @Suppress("DEPRECATION")
        preset = intent.getParcelableExtra(PRESET_EXTRA)

        // An empty or missing subtitle hides the view. RebindContract sets no subtitle, so its
        // screen has none.
        if (subtitle.isNotEmpty()) {
            subtitleView.text = subtitle
            subtitleView.visibility = View.VISIBLE
        } else {
            subtitleView.visibility = View.GONE
        }
        // Without a title extra, the view keeps whatever text the base class gave it.
        if (title.isNotEmpty()) {
            titleView.text = title
        }
        helpButton.visibility = View.GONE
    }

    @StabilityInferred(parameters = 0)
    class LoginContract : ActivityResultContract<LoginContract.Input, Boolean>() {
        @StabilityInferred(parameters = 0)
        data class Input(val loginWay: LoginWay, val preset: PhoneLoginPreset? = null)

        override fun createIntent(context: Context, input: Input): Intent {
            return Intent(context, DomoPhoneNumberActivity::class.java).apply {
                putExtra(ACTION_EXTRA, Action.LOGIN)
                putExtra(TITLE_EXTRA, context.getString(R.string.phone_login_title))
                putExtra(SUBTITLE_EXTRA, context.getString(R.string.phone_login_subtitle))
                putExtra(LOGIN_WAY_EXTRA, input.loginWay.raw)
                putExtra(PRESET_EXTRA, input.preset)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == RESULT_OK
        }
    }

    @StabilityInferred(parameters = 0)
    class RebindContract : ActivityResultContract<Unit, Boolean>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, DomoPhoneNumberActivity::class.java).apply {
                putExtra(ACTION_EXTRA, Action.REBIND)
                putExtra(TITLE_EXTRA, context.getString(R.string.rebind_phone_title))
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == RESULT_OK
        }
    }

    /**
     * These extra keys are shared by both contracts and by onCreate, so renaming one means
     * changing every use together.
     */
    companion object {
        private const val ACTION_EXTRA = "action"
        private const val LOGIN_WAY_EXTRA = "loginWay"
        private const val TITLE_EXTRA = "title"
        private const val SUBTITLE_EXTRA = "subtitle"
        private const val PRESET_EXTRA = "preset"
        private const val DEFAULT_AREA_CODE = "86"
        private const val PHONE_LENGTH = 11
    }
}
