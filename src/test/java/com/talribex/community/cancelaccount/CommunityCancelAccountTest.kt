/*
 * Walks the whole cancel-account flow, starting from DomoAccountAndSecurityActivity. The flow runs
 * from the notice through phone verification with the texted code, the agreement and the reason
 * picker. launchedBy builds each next screen from the intent the previous one started, so the
 * app's own routing is followed. At the end, the results are handed back down the stack. The test
 * then checks that security is finishing, that no user is signed in and that the old token is
 * refused.
 */
package com.talribex.community.cancelaccount

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.launchedBy
import com.talribex.community.CommunityTesting.returnResult
import com.talribex.community.CommunityTesting.tap
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens.find
import com.talribex.community.settings.DomoAccountAndSecurityActivity
import com.talribex.community.usercenter.UserApiProvider
import com.talribex.community.usercenter.UserCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Cancelling the account from Account & security: notice, phone check with the texted code, agreement, reason. */
@RunWith(RobolectricTestRunner::class)
class CommunityCancelAccountTest {

    @Test
    fun theAccountIsCancelledWithTheTextedCodeAndSignedOut() {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900050001")
        // The token is kept before the flow so the test can later check that the back end refuses
        // it.
        val token = UserCenter.getInstance().user!!.token
        val security = Robolectric.buildActivity(DomoAccountAndSecurityActivity::class.java,
            Intent(CommunityTesting.app, DomoAccountAndSecurityActivity::class.java)).setup().get()
        tap(security.findViewById(R.id.cancel_account_cell))

        // The notice screen is only checked as a plain Activity.
        val notice = launchedBy<Activity>(security)
        tap(notice.findViewById(R.id.confirm_button))
        val verify = launchedBy<DomoCancelAccountVerifyActivity>(notice)
        tap(verify.findViewById(R.id.confirm_button))
        val code = launchedBy<Activity>(verify)
        // The code input wraps an EditText. Setting the code polled from the server for this
        // number is all it takes to move to the next screen, with no confirm tap.
        code.findViewById<android.view.View>(R.id.code_input_view).find(EditText::class.java)!!
            .setText(CommunityTesting.waitFor { server.smsCode("86", "13900050001") })
        val alert = launchedBy<Activity>(code)
        tap(alert.findViewById(R.id.logout_agree_check_box))
        tap(alert.findViewById(R.id.next_button))
        val reasons = launchedBy<DomoCancelAccountReasonPickerActivity>(alert)
        tap(reasons.findViewById(R.id.do_not_want_to_use_domo_option))
        tap(reasons.findViewById(R.id.commit_button))

        // Results go back innermost first, so each screen receives its child's result and can
        // finish in turn.
        listOf(reasons, alert, code, verify, notice).forEach { returnResult(it) }
        assertTrue(security.isFinishing)
        assertNull(UserCenter.getInstance().user)
        // A 401 for the old token shows that the account was cancelled on the back end too, not
        // only signed out locally.
        assertEquals(401, UserApiProvider.getUserService(token).getProfile().execute().code())
    }
}
