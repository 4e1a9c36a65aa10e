package sh.tyy.dalvotia.usercenter

import android.app.Activity
import android.view.View
import dalvotia.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import databinding2.ToastBinding
import org.robolectric.shadows.ShadowToast
import standin.server.grantVip
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import sh.tyy.dalvotia.usercenter.cancelaccount.DimoCancelAccountAlertActivity
import sh.tyy.dalvotia.usercenter.cancelaccount.DimoCancelAccountDescriptionActivity
import sh.tyy.dalvotia.usercenter.cancelaccount.DimoCancelAccountVerifyPhoneActivity

@RunWith(RobolectricTestRunner::class)
class CancelAccountTest {

    /**
     * Cancelling from account and security, screen by screen: the description asks whether the
     * account may go, the phone is verified with the code the stand-in sends (giving the cancel
     * token), the caution screen needs its box ticked, and a picked reason cancels the account on
     * the back end, signs the user out and closes the flow back to account and security.
     */
    @Test
    fun cancelsTheAccountThroughItsScreens() {
        val server = AccountTesting.backend()
        val phone = "13800000041"
        val user = AccountTesting.storedUser(server, phone)
        UserCenterManager.setup(app)

        val security = Robolectric.buildActivity(DimoAccountAndSecurityActivity::class.java).setup().get()
        val description = next(security, R.id.cancel_account_cell, DimoCancelAccountDescriptionActivity::class.java)
        val verify = next(description, R.id.confirm_button, DimoCancelAccountVerifyPhoneActivity::class.java)
        val codeScreen = next(verify, R.id.confirm_button, VerificationCodeActivity::class.java)
        codeScreen.submitCode("86", phone, server.smsCode("86", phone)!!)
        giveBack(codeScreen, verify)
        giveBack(verify, description)

        val alert = started(description, DimoCancelAccountAlertActivity::class.java)
        alert.findViewById<View>(R.id.next_button).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the button's debounce
        alert.findViewById<View>(R.id.logout_agree_check_box).performClick()
        val reasons = next(alert, R.id.next_button, Activity::class.java)
        reasons.findViewById<View>(R.id.other_option).performClick()
        reasons.findViewById<View>(R.id.commit_button).performClick()
        giveBack(reasons, alert)
        giveBack(alert, description)
        giveBack(description, security)

        assertFalse(UserCenterManager.isLoggedIn())
        assertNull(AccountTesting.serverProfile(user.shimoID, user.token))
    }

    /** Taps [button] on [screen] and starts the screen it opens, checking its type. */
    private fun <T : Activity> next(screen: Activity, button: Int, type: Class<T>): T {
        screen.findViewById<View>(button).performClick()
        return started(screen, type)
    }

    private fun <T : Activity> started(from: Activity, type: Class<T>): T {
        val intent = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(from.javaClass.name + " opened", true, type.isAssignableFrom(Class.forName(intent.component!!.className)))
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        opened[screen] = intent
        return screen as T
    }

    private val opened = mutableMapOf<Activity, android.content.Intent>()

    /** Waits for [screen] to finish and hands its result to [caller], as the system does. */
    private fun giveBack(screen: Activity, caller: Activity) {
        waitFor { screen.isFinishing.takeIf { it } }
        shadowOf(caller).receiveResult(opened.getValue(screen), shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** A VIP account may not be cancelled: the first screen says so and opens no other. */
    @Test
    fun vipAccountIsNotCancellable() {
        val server = AccountTesting.backend()
        AccountTesting.storedUser(server, "13800000042")
        server.grantVip("13800000042")
        UserCenterManager.setup(app)

        val description = Robolectric.buildActivity(DimoCancelAccountDescriptionActivity::class.java).setup().get()
        description.findViewById<View>(R.id.confirm_button).performClick()

        val toast = waitFor { ShadowToast.getLatestToast() }
        assertEquals(description.getString(R.string.usercenter_cancel_account_not_eligible_for_cancellation),
            ToastBinding.bind(toast.view!!).textView.text.toString())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
