/*
 * Drives a user's profile and summary sheet through deep links opened in the notification tab, and
 * also the self-profile editor. Each follow test first signs in the target user to learn their uid
 * and username, then signs in a second account, so the follow state read back is that viewer's.
 * Results come from the domo service's user detail inside waitFor. Each waitFor lambda returns
 * null until its condition holds and then returns the value it waited for.
 */
package com.talribex.community.userDetail

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens
import com.talribex.community.communityDetail.Screens.awaitText
import com.talribex.community.communityDetail.Screens.find
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.tabBar.MainTabBarView
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.server.BackendServer

/** A user's profile and summary sheet (as the u/ and u-summary/ links open them) and one's own profile editor. */
@RunWith(RobolectricTestRunner::class)
class UserScreensTest {
    private lateinit var server: BackendServer
    /**
     * A getter, so the service is asked for anew on every use.
     */
    private val api get() = DomoServiceProvider.domoService()

    @Before
    fun start() {
        server = CommunityTesting.start()
    }

    /**
     * The followed flag for the given user as the currently signed-in account sees it; !! fails
     * fast on a missing body.
     */
    private fun followed(uid: Int) = api.getUserDetail(uid).execute().body()!!.data.followed

    @Test
    fun aProfileLinkShowsTheUserWhoIsFollowedThenUnfollowed() {
        val other = CommunityTesting.signIn(server, "13900070001")
        CommunityTesting.signIn(server, "13900070002")
        val tab = CommunityTesting.openTab(MainTabBarView.TabType.NOTIFICATION, "brandoneinapp://u/${other.uid}")
        tab.awaitText(other.username)
        // Takes the first view with the follow button's id that is actually shown.
        val follow = tab.window.decorView.find(View::class.java) { it.id == R.id.follow_button && it.isShown }!!
        CommunityTesting.tap(follow)
        // takeIf turns false into null, so the wait continues until the service reports the user
        // as followed.
        waitFor { followed(other.uid).takeIf { it } }
        // Unfollowing asks first.
        CommunityTesting.tap(follow)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { followed(other.uid).takeIf { !it } }
    }

    @Test
    fun aSummaryLinkShowsTheUserWhoIsFollowed() {
        val other = CommunityTesting.signIn(server, "13900070003")
        CommunityTesting.signIn(server, "13900070004")
        CommunityTesting.openTab(MainTabBarView.TabType.NOTIFICATION, "brandoneinapp://u-summary/${other.uid}")
        // The summary opens as a dialog rather than inside the tab, so its views are reached
        // through the latest dialog that is showing.
        val sheet = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView }
        Screens.awaitText(sheet, other.username)
        CommunityTesting.tap(sheet.findViewById(R.id.follow_button))
        waitFor { followed(other.uid).takeIf { it } }
    }

    @Test
    fun theProfileEditorSavesTheDescription() {
        val me = CommunityTesting.signIn(server, "13900070005")
        val editor = Robolectric.buildActivity(SelfProfileEditorActivity::class.java,
            Intent(CommunityTesting.app, SelfProfileEditorActivity::class.java)).setup().get()
        editor.findViewById<View>(R.id.edit_text_view).find(EditText::class.java)!!.setText("I read at night")
        CommunityTesting.tap(editor.findViewById(R.id.save_button))
        // The description is checked on the service, not on the screen, so this confirms that the
        // save reached the back end.
        waitFor { api.getUserDetail(me.uid).execute().body()!!.data.description?.takeIf { it == "I read at night" } }
        // The editor is expected to finish itself after saving.
        waitFor { editor.isFinishing.takeIf { it } }
    }
}
