package sh.tyy.dalvotia.usercenter

import android.content.Intent
import databinding2.ToastBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
     * Phone sign-in as the login screen starts it: the number screen asks the back end for a
     * code, the code screen sends the code the stand-in issued. The stand-in's profile is
     * unsigned, so the app's signature check refuses it and nobody is signed in.
     */
    @Test
    fun phoneCodeSignInRefusesAnUnsignedProfile() {
        val server = AccountTesting.backend()
        UserCenterManager.setup(app)
        val phone = "13800000011"
        val numberScreen = Robolectric.buildActivity(PhoneNumberActivity::class.java,
            Intent(app, PhoneNumberActivity::class.java)
                .putExtra("action", PhoneNumberActivity.PhoneAction.PHONE_LOGIN.raw)).setup().get()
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
}
