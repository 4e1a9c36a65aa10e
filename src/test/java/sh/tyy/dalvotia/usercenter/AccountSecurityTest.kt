package sh.tyy.dalvotia.usercenter

import android.app.Activity
import android.view.View
import standin.server.BackendServer
import com.talribex.uikit.next.NextCell
import dalvotia.app.R
import databinding2.ToastBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor

@RunWith(RobolectricTestRunner::class)
class AccountSecurityTest {

    private fun toastText() = ToastBinding.bind(waitFor { ShadowToast.getLatestToast() }.view!!).textView.text.toString()

    /**
     * The phone row of account and security changes the bound number: number screen, then the
     * code the stand-in sends. The back end binds the new number; its reply carries the unsigned
     * profile, which the app refuses, so it says the binding failed and still shows the old one.
     */
    @Test
    fun phoneRowBindsANewNumber() {
        val server = AccountTesting.backend()
        val user = AccountTesting.storedUser(server, "13800000171")
        UserCenterManager.setup(app)
        val security = Robolectric.buildActivity(DimoAccountAndSecurityActivity::class.java).setup().get()
        val phoneCell = security.findViewById<NextCell>(R.id.phone_cell)
        val shown = phoneCell.detailText
        changePhone(server, security, "13800000172")

        assertEquals(security.getString(R.string.usercenter_binding_fail), toastText())
        assertEquals("13800000172", AccountTesting.serverProfile(user.shimoID, user.token)!!.get("phone").asString)
        assertEquals(shown, phoneCell.detailText)
    }

    /** A number another account signs in with is refused, and the number screen says it is in use. */
    @Test
    fun phoneRowRefusesANumberInUse() {
        val server = AccountTesting.backend()
        AccountTesting.storedUser(server, "13800000075")
        AccountTesting.storedUser(server, "13800000074")
        UserCenterManager.setup(app)
        val security = Robolectric.buildActivity(DimoAccountAndSecurityActivity::class.java).setup().get()
        val (numberScreen, codeScreen) = changePhone(server, security, "13800000075")

        waitFor { codeScreen.isFinishing.takeIf { it } }
        shadowOf(numberScreen).receiveResult(codeScreen.intent, shadowOf(codeScreen).resultCode, shadowOf(codeScreen).resultIntent)
        assertEquals(security.getString(R.string.usercenter_binding_phone_already_used), toastText())
    }

    /** Taps the phone row and goes through the number and code screens to bind [phone]. */
    private fun changePhone(server: BackendServer, security: Activity, phone: String): Pair<PhoneNumberActivity, VerificationCodeActivity> {
        security.findViewById<View>(R.id.phone_cell).performClick()
        val numberIntent = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(PhoneNumberActivity.PhoneAction.CHANGE_BINDING.raw, numberIntent.getStringExtra("action"))
        val numberScreen = Robolectric.buildActivity(PhoneNumberActivity::class.java, numberIntent).setup().get()
        numberScreen.phoneLoginBox.editText.setText(phone)
        numberScreen.onConfirm()
        val codeIntent = waitFor { shadowOf(app).nextStartedActivity }
        val codeScreen = Robolectric.buildActivity(VerificationCodeActivity::class.java, codeIntent).setup().get()
        codeScreen.submitCode("86", phone, server.smsCode("86", phone)!!)
        return numberScreen to codeScreen
    }

    /**
     * A user with the new WeChat bound and a phone: the WeChat row opens the unbinding screen,
     * whose button unbinds on the back end; the unsigned reply is refused, so the app says the
     * unbinding failed and keeps the user signed in.
     */
    @Test
    fun wechatRowUnbindsWechat() {
        val server = AccountTesting.backend()
        val user = AccountTesting.storedUser(server, "13800000073", boundNewWechat = true)
        UserCenterManager.setup(app)
        val security = Robolectric.buildActivity(DimoAccountAndSecurityActivity::class.java).setup().get()
        security.findViewById<View>(R.id.wechat_cell).performClick()

        val intent = waitFor { shadowOf(app).nextStartedActivity }
        val screen = Robolectric.buildActivity(UnbindingOAuthActivity::class.java, intent).setup().get()
        screen.findViewById<View>(R.id.action_button).performClick()

        assertEquals(screen.getString(R.string.usercenter_unbinding_fail), toastText())
        assertFalse("the spinner is gone", ShadowDialog.getLatestDialog().isShowing)
        assertEquals(false, AccountTesting.serverProfile(user.shimoID, user.token)!!.get("bound_new_wechat")?.asBoolean)
        assertTrue(UserCenterManager.isLoggedIn())
    }
}
