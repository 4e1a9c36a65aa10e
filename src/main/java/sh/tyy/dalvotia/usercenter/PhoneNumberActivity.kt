/*
 * Runs the phone-number step for logging in, binding or rebinding a phone. onCreate turns the
 * "action" extra into a PhoneAction, with login as the default, reports the matching EnterType to
 * UserCenterManager, and sets the title and subtitle. performLogin requests an SMS code, then
 * opens VerificationCodeActivity with the area code, number and a verification action. An OK
 * result from that screen is passed back to this activity's caller and closes this page.
 */
package sh.tyy.dalvotia.usercenter

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.ToastBuilder
import com.talribex.usercenter.PhoneLoginActivity
import sh.tyy.dalvotia.usercenter.model.EnterType
import sh.tyy.dalvotia.usercenter.service.UserCenterService
import sh.tyy.dalvotia.usercenter.service.model.SendSmsAction
import sh.tyy.dalvotia.usercenter.service.model.SendSmsBody
import sh.tyy.tycore.DeviceIdHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class PhoneNumberActivity : PhoneLoginActivity() {

    enum class PhoneAction(val raw: String) {
        PHONE_BINDING("BINDING"),
        PHONE_LOGIN("LOGIN"),
        CHANGE_BINDING("CHANGE_BINDING"); // 更换绑定（EnterType.RE_BINDING）
        companion object {
            /**
             * Matches exactly and is case-sensitive, so "login" gives null, and the caller then
             * falls back to PHONE_LOGIN.
             */
            fun fromRaw(raw: String): PhoneAction? = entries.firstOrNull { it.raw == raw }
        }
    }

    /**
     * It is set in onCreate, and performLogin and the launcher callback read it, so they must run
     * after onCreate.
     */
    private lateinit var action: PhoneAction

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The literal key has the same value as EXTRA_ACTION.
        action = intent.getStringExtra("action")?.let { PhoneAction.fromRaw(it) } ?: PhoneAction.PHONE_LOGIN
        val enterType = when (action) {
            PhoneAction.PHONE_BINDING -> EnterType.BINDING
            PhoneAction.PHONE_LOGIN -> EnterType.LOGIN
            PhoneAction.CHANGE_BINDING -> EnterType.RE_BINDING
        }
        UserCenterManager.shared.enterPage(enterType)

        val customTitle = intent.getStringExtra(EXTRA_TITLE)
        val customSubtitle = intent.getStringExtra(EXTRA_SUBTITLE)

        // A missing or empty subtitle hides the view instead of showing blank text.
        if (customSubtitle.isNullOrEmpty()) {
            subtitleView.visibility = View.GONE
        } else {
            subtitleView.text = customSubtitle
            subtitleView.visibility = View.VISIBLE
        }

        // A caller-supplied title takes priority over the title chosen by action.
        if (!customTitle.isNullOrEmpty()) {
            titleView.text = customTitle
        } else {
            when (action) {
                PhoneAction.PHONE_BINDING -> {
                    titleView.text = getString(R.string.phone_login_page_binding_phone_title)
                }
                PhoneAction.PHONE_LOGIN -> {
                    titleView.text = getString(R.string.phone_login_page_title)
                }
                PhoneAction.CHANGE_BINDING -> {
                    titleView.text = getString(R.string.phone_login_page_rebinding_phone_title)
                }
            }
        }

        helpButton.setDebouncedClickListener {
            UserCenterManager.onClickHelp.invoke(this)
        }
    }

    override fun performLogin(areaCode: CharSequence, phoneNumber: CharSequence) {
        val dialog = DimoLogoView.createHudDialog(this)
        dialog.showSafely()

        val sendSmsAction = when (action) {
            PhoneAction.PHONE_BINDING -> SendSmsAction.PHONE_BINDING
            PhoneAction.PHONE_LOGIN -> SendSmsAction.PHONE_LOGIN
            // Rebinding requests the same SMS action as binding; only the EnterType passed in
            // onCreate tells the two apart.
            PhoneAction.CHANGE_BINDING -> SendSmsAction.PHONE_BINDING
        }
        val sendSmsBody = SendSmsBody(
            action = sendSmsAction,
            phone = phoneNumber.toString(),
            areaCode = areaCode.toString(),
            deviceId = DeviceIdHelper.getDeviceId(this),
        )

        UserCenterService.sendSms(sendSmsBody, {
            dialog.dismissSafely()
            val intent = Intent(this, VerificationCodeActivity::class.java)
            intent.putExtra("area_code", areaCode.toString())
            intent.putExtra("phone_number", phoneNumber.toString())
            // Both binding actions open the verification page in BINDING mode.
            val verificationAction = when (action) {
                PhoneAction.PHONE_BINDING,
                PhoneAction.CHANGE_BINDING -> VerificationCodeActivity.Action.BINDING
                PhoneAction.PHONE_LOGIN -> VerificationCodeActivity.Action.LOGIN
            }
            intent.putExtra("action", verificationAction.getRaw())
            verificationLauncher.launch(intent)
        }, {
            dialog.dismissSafely()
            // On failure the HUD is closed and the exception's localized message is shown, without
            // opening the verification page.
            ToastBuilder(this)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setDuration(1)
                .setText(it.localizedMessage ?: "")
                .show()
        })
    }

    /**
     * Although it is declared after performLogin, this property is set during construction, so it
     * is registered before the activity starts.
     */
    private val verificationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        } else if (result.resultCode == VerificationCodeActivity.RESULT_TARGET_ALWAYS_USED) {
            ToastBuilder(this)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setText(getString(R.string.usercenter_binding_phone_already_used))
                .show()
        }
    }

    companion object {
        /**
         * It has the same value as the literal key read in onCreate.
         */
        const val EXTRA_ACTION = "action"
        const val EXTRA_TITLE = "title"
        const val EXTRA_SUBTITLE = "subtitle"
    }

}
