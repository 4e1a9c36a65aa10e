/*
 * Screen that checks an SMS verification code and, depending on the action passed in the intent,
 * logs in by phone, binds or rebinds a phone number, or fetches an account-cancellation token.
 * onCreate resolves the action once, and the sendCode and submitCode overrides both branch on it.
 * Each submit path shows a HUD dialog and dismisses it in every callback. Outcomes go back to the
 * caller through setResult: RESULT_OK, the custom RESULT_TARGET_ALWAYS_USED, or, for cancellation,
 * a token extra that CancelAccountContract reads back.
 */
package sh.tyy.dalvotia.usercenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.ToastBuilder
import com.talribex.usercenter.BaseVerificationCodeActivity
import sh.tyy.dalvotia.usercenter.model.EnterType
import sh.tyy.dalvotia.usercenter.service.UserCenterErrorCode
import sh.tyy.dalvotia.usercenter.service.UserCenterService
import sh.tyy.dalvotia.usercenter.service.UserCenterServiceFactory
import sh.tyy.dalvotia.usercenter.service.DimoResultCallback
import sh.tyy.dalvotia.usercenter.service.model.CancelAccountTokenBody
import sh.tyy.dalvotia.usercenter.service.model.CancelAccountTokenResult
import sh.tyy.dalvotia.usercenter.service.model.DimoPhoneValidErrorCode
import sh.tyy.dalvotia.usercenter.service.model.DimoResult
import sh.tyy.dalvotia.usercenter.service.model.PhoneLoginBody
import sh.tyy.dalvotia.usercenter.service.model.SendSmsAction
import sh.tyy.dalvotia.usercenter.service.model.SendSmsBody
import sh.tyy.dalvotia.usercenter.service.model.SendSmsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.tycore.DeviceIdHelper
import sh.tyy.tycore.common.setDebouncedClickListener

class VerificationCodeActivity : BaseVerificationCodeActivity() {

    /**
     * Assigned in onCreate through bindPhoneInfo. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var action: Action

    /**
     * The raw strings are the values carried in EXTRA_ACTION. CHANGE_BINDING's raw value is upper
     * case while the others are lower case, so callers must send exactly "CHANGE_BINDING".
     */
    enum class Action(private val raw: String) {
        LOGIN("login"),
        CHANGE_BINDING("CHANGE_BINDING"),
        BINDING("binding"),
        CANCEL_ACCOUNT("cancel_account");

        fun getRaw() = raw
        companion object {
            /**
             * Matching is exact and case-sensitive. For example, "Login" finds nothing and returns
             * null, which bindPhoneInfo turns into LOGIN.
             */
            fun fromRaw(raw: String) = values().firstOrNull { it.raw == raw }
        }
    }

    // Resolves the action from the intent (LOGIN by default) and reports the matching entry type.
    private fun bindPhoneInfo() {
        val actionRaw = intent.getStringExtra(EXTRA_ACTION)
        action = if (actionRaw != null) {
            Action.fromRaw(actionRaw) ?: Action.LOGIN
        } else {
            Action.LOGIN
        }
        val entryType = when (action) {
            Action.CANCEL_ACCOUNT -> EnterType.CANCEL_ACCOUNT
            Action.LOGIN -> EnterType.LOGIN
            Action.BINDING -> EnterType.BINDING
            Action.CHANGE_BINDING -> EnterType.RE_BINDING
        }
        UserCenterManager.needLogin().enterLogin(entry = entryType)
    }

    /**
     * Opens this screen in CANCEL_ACCOUNT mode with the area code and phone number as extras. It
     * yields the cancellation token on success and null otherwise.
     */
    class CancelAccountContract : ActivityResultContract<CancelAccountContract.Input, String?>() {
        data class Input(
            val areaCode: String,
            val phoneNumber: String
        )

        override fun createIntent(context: Context, input: Input): Intent {
            val intent = Intent(context, VerificationCodeActivity::class.java)
            intent.putExtra(EXTRA_ACTION, Action.CANCEL_ACCOUNT.getRaw())
            intent.putExtra(EXTRA_AREA_CODE, input.areaCode)
            intent.putExtra(EXTRA_PHONE_NUMBER, input.phoneNumber)
            return intent
        }

        /**
         * Returns null both when the caller cancelled and when an OK result carries no token
         * extra.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            return if (resultCode == Activity.RESULT_OK) {
                intent?.getStringExtra(EXTRA_CANCEL_ACCOUNT_TOKEN)
            } else {
                null
            }
        }
    }

    /**
     * If there is no user or the user has no shimoID, it returns before showing the HUD, and the
     * screen stays open. Only the code is sent; the phone number is not used here.
     */
    private fun cancelAccount(code: String) {
        val userBrief = UserCenterManager.getUser() ?: return
        val id = userBrief.shimoID ?: return
        val hud = DimoLogoView.createHudDialog(this)
        hud.show()
        UserCenterServiceFactory.createService()
            .requestCancelAccountToken(id, CancelAccountTokenBody(code = code))
            .enqueue(object :
                DimoResultCallback<CancelAccountTokenResult, DimoPhoneValidErrorCode>(
                    DimoPhoneValidErrorCode.values()
                ) {
                // This code parameter shadows the verification code. When it is null, the toast
                // falls back to the generic network error text.
                override fun onError(t: Throwable, code: DimoPhoneValidErrorCode?) {
                    hud.dismiss()
                    ToastBuilder(this@VerificationCodeActivity).setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setText(
                            code?.localizedDescription(this@VerificationCodeActivity)
                                ?: getString(R.string.usercenter_network_error)
                        )
                        .show()
                }

                override fun onSuccess(body: DimoResult<CancelAccountTokenResult>) {
                    hud.dismiss()
                    val token = body.response.token
                    val intent = Intent()
                    // The token goes under the private key, so only
                    // CancelAccountContract.parseResult reads it.
                    intent.putExtra(EXTRA_CANCEL_ACCOUNT_TOKEN, token)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            })
    }

    /**
     * phoneLogin takes three callbacks in this order: login succeeded, the account still needs
     * registration, and an error.
     */
    private fun loginWithPhone(areaCode: String, phoneNumber: String, code: String) {
        val context = this
        val rawBody = PhoneLoginBody(
            verificationCode = code,
            phone = phoneNumber,
            areaCode = areaCode,
            deviceId = DeviceIdHelper.getDeviceId(context)
        )
        val hudDialog = DimoLogoView.createHudDialog(context)
        hudDialog.show()
        UserCenterManager.phoneLogin(
            rawBody,
            {
                hudDialog.dismiss()
                setResult(RESULT_OK)
                finish()
            },
            { dimoID, userToken ->
                hudDialog.dismiss()
                // For a new account, it hands the returned id and token to RegisterActivity and
                // still finishes with RESULT_OK. Registration then continues in that other screen.
                val intent = Intent(context, RegisterActivity::class.java)
                intent.putExtra("EXTRA_TRD_PLATFORM", "phone")
                intent.putExtra("EXTRA_DIMO_ID", dimoID)
                intent.putExtra("EXTRA_TOKEN", userToken)
                startActivity(intent)
                setResult(RESULT_OK)
                finish()
            },
            { error ->
                hudDialog.dismiss()
                ToastBuilder(context).setStyle(ToastBuilder.ToastStyle.ERROR).setDuration(1)
                    .setText(error.localizedMessage ?: "").show()
            }
        )
    }

    /**
     * The first lambda receives a numeric code that is compared against UserCenterErrorCode
     * values. The trailing lambda handles a failed request.
     */
    private fun bindPhoneNumber(areaCode: String, phoneNumber: String, code: String) {
        val loading = DimoLogoView.createHudDialog(this)
        loading.show()
        UserCenterManager.bindPhone(
            areaCode,
            phoneNumber,
            code,
            { errorCode ->
                loading.dismiss()
                // The result is set before the binding callbacks and finish, so the caller always
                // sees RESULT_OK on this path.
                if (errorCode == UserCenterErrorCode.SUCCESS.code) {
                    setResult(Activity.RESULT_OK)
                    when (action) {
                        Action.BINDING -> {
                            UserCenterManager.needLogin().onBindingSuccess()
                        }
                        Action.CHANGE_BINDING -> {
                            UserCenterManager.needLogin().onChangeBindingSuccess()
                        }
                        else -> {}
                    }
                    finish()
                } else if (errorCode == UserCenterErrorCode.VERIFICATION_CODE_ERROR.code) {
                    ToastBuilder(this).setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setText(getString(R.string.verification_error_toast_tip)).show()
                } else if (errorCode == UserCenterErrorCode.BINDING_TARGET_ALWAYS_USED.code) {
                    // With this code the screen closes with RESULT_TARGET_ALWAYS_USED (1000), so
                    // the caller can tell this case apart from OK and cancel.
                    setResult(RESULT_TARGET_ALWAYS_USED)
                    finish()
                } else {
                    // Any other code shows a toast and keeps the screen open.
                    ToastBuilder(this).setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setText(getString(R.string.usercenter_binding_fail))
                        .show()
                }
            }
        ) { error ->
            loading.dismiss()
            ToastBuilder(this).setStyle(ToastBuilder.ToastStyle.ERROR)
                .setText(getString(R.string.usercenter_binding_fail)).show()
            // A failed request closes the screen without setting a result, so the caller receives
            // the default RESULT_CANCELED.
            finish()
        }
    }

    /**
     * The area code and phone number matter only for login and binding. Cancellation sends just
     * the code.
     */
    override fun submitCode(areaCode: String, phoneNumber: String, verificationCode: String) {
        when (action) {
            Action.LOGIN -> loginWithPhone(areaCode, phoneNumber, verificationCode)
            Action.BINDING, Action.CHANGE_BINDING -> bindPhoneNumber(areaCode, phoneNumber, verificationCode)
            Action.CANCEL_ACCOUNT -> cancelAccount(verificationCode)
        }
    }

    override fun sendCode(areaCode: String, phoneNumber: String, completion: () -> Unit) {
        when (action) {
            // Login, binding and rebinding all request the SMS with the PHONE_LOGIN action. The
            // countdown timer starts only on success, while completion runs on both paths.
            Action.LOGIN, Action.BINDING, Action.CHANGE_BINDING -> {
                val body = SendSmsBody(
                    action = SendSmsAction.PHONE_LOGIN, phone = phoneNumber,
                    areaCode = areaCode, deviceId = DeviceIdHelper.getDeviceId(this)
                )
                UserCenterService.sendSms(body, success = {
                    timer.start()
                    completion()
                }, failure = {
                    ToastBuilder(this).setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setText(getString(R.string.usercenter_send_sms_fail)).show()
                    completion()
                })
            }
            Action.CANCEL_ACCOUNT -> {
                // If there is no user or no shimoID, it returns without calling completion or
                // starting the timer.
                val userBrief = UserCenterManager.getUser() ?: return
                val id = userBrief.shimoID ?: return
                UserCenterServiceFactory.createService()
                    .sendCancelAccountCode(id)
                    .enqueue(object : Callback<SendSmsResponse> {
                        // Retrofit calls onResponse for any HTTP reply, error statuses included,
                        // so the timer starts in those cases too. onFailure covers only transport
                        // or conversion failures.
                        override fun onResponse(
                            call: Call<SendSmsResponse>,
                            response: Response<SendSmsResponse>
                        ) {
                            timer.start()
                            completion()
                        }

                        override fun onFailure(call: Call<SendSmsResponse>, t: Throwable) {
                            ToastBuilder(this@VerificationCodeActivity).setStyle(ToastBuilder.ToastStyle.ERROR)
                                .setText(getString(R.string.usercenter_send_sms_fail)).show()
                            completion()
                        }
                    })
            }
        }
    }

    override val enabledColor: Int
        get() = ContextCompat.getColor(this, R.color.dimo_static_dodger_blue)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before any sendCode or submitCode dispatch, because both read action.
        bindPhoneInfo()
        // The debounced listener opens the help center through the shared launcher, with this
        // activity as the argument.
        helpButton.setDebouncedClickListener {
            UserCenterManager.helpCenterLauncher.invoke(this)
        }
    }

    companion object {
        const val EXTRA_ACTION = "action"
        /**
         * RESULT_FIRST_USER is 1, so this value is 1000, distinct from RESULT_OK (-1) and
         * RESULT_CANCELED (0).
         */
        const val RESULT_TARGET_ALWAYS_USED = Activity.RESULT_FIRST_USER + 999
        /**
         * Written only in cancelAccount's success callback and read only by
         * CancelAccountContract.parseResult.
         */
        private const val EXTRA_CANCEL_ACCOUNT_TOKEN = "cancelAccountToken"
        const val EXTRA_PHONE_NUMBER = "phone_number"
        const val EXTRA_AREA_CODE = "area_code"
    }
}
