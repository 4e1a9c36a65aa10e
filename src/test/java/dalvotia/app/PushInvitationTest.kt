/*
 * Stores a signed-in user, marks the agreement as accepted and starts the app's services, which
 * registers a push message handler. The test then calls that handler with an "invitation" message.
 * After that it starts the main tabs and waits for a dialog that has a confirm button. It checks
 * the dialog's title, confirms it, and waits until the inviter-reward flag is cleared.
 */
package dalvotia.app

import android.view.View
import android.widget.TextView
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.tab.MainTabBarActivity
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import sh.tyy.dalvotia.usercenter.UserCenterManager

/** Pushed messages, as the push service hands them to the handler the app registers (PushManager). */
@RunWith(RobolectricTestRunner::class)
class PushInvitationTest {

    /** An "invitation" push (someone joined by the user's link) is announced on the next main-tabs start. */
    @Test
    fun invitationPushIsAnnouncedOnTheMainTabs() {
        AccountTesting.storedUser(AccountTesting.backend(), "13800000101")
        // The user center is set up after the user is stored on the back end's account.
        UserCenterManager.setup(app, UserCenterWrapper.instance)
        AppSettings.isReachedAgreement = true
        // Services start only after the agreement flag is set. The handler that is read next is
        // registered from here.
        AppBootstrap.startServices(app)

        // messageHandler!! fails the test if no handler was registered. The message carries only a
        // type extra.
        PushAgent.getInstance(app).messageHandler!!.getNotification(app, UMessage(extra = mapOf("type" to "invitation")))

        val tabs = Robolectric.buildActivity(MainTabBarActivity::class.java).setup().get()
        // Only a dialog that is showing and has the confirm button is accepted, so any other
        // dialog is passed over while polling.
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.confirm_btn) != null } }
        // The title id comes from another module's R class, com.caldroid.R.
        assertEquals(tabs.getString(R.string.alert_inviter_invitation_success), dialog.findViewById<TextView>(com.caldroid.R.id.title).text.toString())
        dialog.findViewById<View>(R.id.confirm_btn).performClick()
        // takeIf turns false into null, so the wait ends only once the flag is false after
        // confirming.
        waitFor { (!AppSettings.shouldShowInviterReward).takeIf { it } }
        assertFalse(dialog.isShowing)
    }
}
