package sh.tyy.dalvotia.usercenter

import android.content.Intent
import databinding2.ToastBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import android.view.View
import android.widget.EditText
import android.widget.TextView
import dalvotia.app.R
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import sh.tyy.dalvotia.usercenter.service.UserCenterService

@RunWith(RobolectricTestRunner::class)
class PhoneSignInTest {

    /**
     * Phone sign-in as the login screen starts it (other ways, phone, accepting the terms first):
     * the number screen asks the back end for a code, the code screen sends the code the stand-in
     * issued. The stand-in's profile is unsigned, so the app's signature check refuses it and
     * nobody is signed in.
     */
    @Test
    fun phoneCodeSignInRefusesAnUnsignedProfile() {
        val server = AccountTesting.backend()
        UserCenterManager.setup(app)
        val phone = "13800000011"
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.other_login_way_text_view).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.login_way_mobile_button).performClick()
        // The terms are not yet accepted: their dialog comes first.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree_button).performClick()
        val numberIntent = waitFor { shadowOf(app).nextStartedActivity }
        val numberScreen = Robolectric.buildActivity(PhoneNumberActivity::class.java, numberIntent).setup().get()
        numberScreen.phoneLoginBox.editText.setText(phone)
        numberScreen.onConfirm()

        val codeIntent = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(VerificationCodeActivity::class.java.name, codeIntent.component!!.className)
        val codeScreen = Robolectric.buildActivity(VerificationCodeActivity::class.java, codeIntent).setup().get()
        codeScreen.submitCode("86", phone, server.smsCode("86", phone)!!)

        val toast = waitFor { ShadowToast.getLatestToast() }
        assertEquals(UserCenterService.ErrorFactory.loginFailure().localizedMessage,
            ToastBinding.bind(toast.view!!).textView.text.toString())
        assertFalse(UserCenterManager.isLoggedIn())
        assertFalse(codeScreen.isFinishing)
    }

    /**
     * A new phone account gets its profile on the register screen, opened as the code screen
     * opens it for a new user: the nickname typed, the gender from its sheet and the birthday from
     * its picker reach the back end. Its reply is the unsigned profile, which the app refuses, so
     * the screen stays and nobody is signed in.
     */
    @Test
    fun registerScreenSendsTheNewProfile() {
        val server = AccountTesting.backend()
        UserCenterManager.setup(app)
        val account = AccountTesting.phoneLogin(server, "13800000012")
        val id = account.get("shimo_id").asString
        val token = account.get("token").asString
        val screen = Robolectric.buildActivity(RegisterActivity::class.java, Intent(app, RegisterActivity::class.java)
            .putExtra("EXTRA_TRD_PLATFORM", "phone").putExtra("EXTRA_DIMO_ID", id).putExtra("EXTRA_TOKEN", token)).setup().get()

        screen.findViewById<View>(R.id.nickname_row).findViewById<EditText>(R.id.edit_value).setText("Reader")
        val genderRow = screen.findViewById<View>(R.id.gender_row).findViewById<TextView>(R.id.button)
        genderRow.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.female).performClick()
        val birthdayRow = screen.findViewById<View>(R.id.birthday_row).findViewById<TextView>(R.id.button)
        birthdayRow.performClick()
        ShadowDialog.getLatestDialog().cancel()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.submit_button).performClick()

        waitFor { ShadowToast.getLatestToast() }
        val stored = AccountTesting.serverProfile(id, token)!!
        assertEquals("Reader", stored.get("user_name").asString)
        assertEquals("female", stored.get("gender").asString)
        assertEquals(birthdayRow.text.toString(), SimpleDateFormat("yyyy-MM-dd").format(Date(stored.get("birthday").asLong * 1000)))
        assertFalse(UserCenterManager.isLoggedIn())
        assertFalse(screen.isFinishing)
    }

    /**
     * WeChat sign-in from the login screen, after accepting the terms: without the WeChat app the
     * share SDK reports an error, which the screen shows as a failed authorisation.
     */
    @Test
    fun wechatSignInWithoutWechatFailsAuthorisation() {
        AccountTesting.backend()
        UserCenterManager.setup(app)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.login_wechat_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree_button).performClick()

        val toast = waitFor { ShadowToast.getLatestToast() }
        assertEquals(login.getString(R.string.authorization_failed), ToastBinding.bind(toast.view!!).textView.text.toString())
        assertFalse(UserCenterManager.isLoggedIn())
    }
}
