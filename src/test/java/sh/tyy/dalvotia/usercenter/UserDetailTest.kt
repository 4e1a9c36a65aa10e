/*
 * Checks two actions of the profile screen, each against the test back end with a stored user and
 * the user center set up first. One edits the nickname through its dialog and waits until the
 * server's profile holds it. The other confirms sign-out and waits until the screen is finishing,
 * then checks that the user is signed out.
 */
package sh.tyy.dalvotia.usercenter

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import dalvotia.app.R
import dalvotia.app.UserCenterWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor

@RunWith(RobolectricTestRunner::class)
class UserDetailTest {

    /** A new nickname typed in the profile screen's dialog is sent to the back end. */
    @Test
    fun nicknameEditReachesTheBackEnd() {
        val server = AccountTesting.backend()
        val user = AccountTesting.storedUser(server, "13800000081")
        UserCenterManager.setup(app, UserCenterWrapper.instance)
        val screen = Robolectric.buildActivity(UserDetailActivity::class.java).setup().get()

        screen.findViewById<View>(R.id.cell_nickname).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit_text).setText("Thoreau")
        dialog.findViewById<View>(R.id.confirm_button).performClick()

        // takeIf turns any other name into null, so the wait lasts until the profile read from the
        // back end carries the new nickname.
        waitFor { AccountTesting.serverProfile(user.shimoID, user.token)!!.get("user_name")?.asString?.takeIf { it == "Thoreau" } }
    }

    /** Signing out, once confirmed, first syncs with the back end, then signs out and closes the screen. */
    @Test
    fun signOutSyncsThenSignsOut() {
        val server = AccountTesting.backend()
        AccountTesting.storedUser(server, "13800000082")
        UserCenterManager.setup(app, UserCenterWrapper.instance)
        val screen = Robolectric.buildActivity(UserDetailActivity::class.java).setup().get()

        screen.findViewById<View>(R.id.btn_logout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // isFinishing is waited for, not read at once, and the signed-in state is checked only
        // after it turns true.
        waitFor { screen.isFinishing.takeIf { it } }
        assertFalse(UserCenterManager.isLoggedIn())
    }
}
