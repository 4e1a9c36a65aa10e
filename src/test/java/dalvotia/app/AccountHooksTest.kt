package dalvotia.app

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.settings.InvitationWebActivity
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.tab.MainTabBarActivity
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import sh.tyy.dalvotia.usercenter.UserCenterManager

/** What the app does when the user centre reports an account event (UserCenterWrapper). */
@RunWith(RobolectricTestRunner::class)
class AccountHooksTest {
    private fun signedIn(phone: String) {
        AccountTesting.storedUser(AccountTesting.backend(), phone)
        UserCenterManager.setup(app, UserCenterWrapper.instance)
    }

    /**
     * A registration that earned reward days (invitation) queues an alert; the main tabs show it
     * on start, and "get more" opens the invitation page.
     */
    @Test
    fun invitationRewardIsShownOnTheMainTabs() {
        signedIn("13800000071")
        AppSettings.isReachedAgreement = true
        UserCenterManager.delegate!!.onRegistered("71", 7)

        val tabs = Robolectric.buildActivity(MainTabBarActivity::class.java).setup().get()
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.get_more_button) != null } }
        assertEquals(tabs.getString(R.string.alert_invitee_title_format, 7), dialog.findViewById<TextView>(R.id.title_text_view).text.toString())
        dialog.findViewById<View>(R.id.get_more_button).performClick()
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), InvitationWebActivity::class.java.name in started)
    }

    /** Signing out wipes the local books, so the next account does not see them. */
    @Test
    fun signingOutWipesTheLocalBooks() {
        signedIn("13800000072")
        DatabaseProvider.realm.use { realm -> realm.executeTransaction { it.copyToRealm(Book().apply { uuid = "wipe-test"; title = "Walden" }) } }
        UserCenterManager.logout()
        assertEquals(0L, DatabaseProvider.realm.use { it.where(Book::class.java).count() })
    }
}
