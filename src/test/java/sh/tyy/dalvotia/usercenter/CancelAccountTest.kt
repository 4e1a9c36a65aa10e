package sh.tyy.dalvotia.usercenter

import android.view.View
import dalvotia.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import sh.tyy.dalvotia.usercenter.cancelaccount.DimoCancelAccountDescriptionActivity
import sh.tyy.dalvotia.usercenter.cancelaccount.DimoCancelAccountVerifyPhoneActivity

@RunWith(RobolectricTestRunner::class)
class CancelAccountTest {

    /**
     * Cancelling starts on the description screen: the back end says the account may go and the
     * user has a phone, so the phone is verified with the code the stand-in sends, which yields the
     * cancel token the next screens need.
     */
    @Test
    fun phoneVerificationYieldsACancelToken() {
        val server = AccountTesting.backend()
        val phone = "13800000041"
        AccountTesting.storedUser(server, phone)
        UserCenterManager.setup(app)

        val description = Robolectric.buildActivity(DimoCancelAccountDescriptionActivity::class.java).setup().get()
        description.findViewById<View>(R.id.confirm_button).performClick()
        val verifyIntent = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(DimoCancelAccountVerifyPhoneActivity::class.java.name, verifyIntent.component!!.className)

        val verify = Robolectric.buildActivity(DimoCancelAccountVerifyPhoneActivity::class.java, verifyIntent).setup().get()
        verify.findViewById<View>(R.id.confirm_button).performClick()
        val codeIntent = waitFor { shadowOf(app).nextStartedActivity }
        val codeScreen = Robolectric.buildActivity(VerificationCodeActivity::class.java, codeIntent).setup().get()
        codeScreen.submitCode("86", phone, server.smsCode("86", phone)!!)

        waitFor { codeScreen.isFinishing.takeIf { it } }
        assertNotNull(VerificationCodeActivity.CancelAccountContract()
            .parseResult(shadowOf(codeScreen).resultCode, shadowOf(codeScreen).resultIntent))
    }
}
