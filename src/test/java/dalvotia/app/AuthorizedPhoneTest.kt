/*
 * Checks the popup that the discovery tab opens before the community. A user stored with a phone
 * number is set up in UserCenterManager, and DiscoveryFragment is added to a themed host activity.
 * Tapping the domo cell should show that number, and the other-phone button must start
 * DomoPhoneNumberActivity for a result.
 */
package dalvotia.app

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.talribex.community.usercenter.DomoPhoneNumberActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.tab.DiscoveryFragment
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.UserCenterManager

/** The sheet the discovery tab shows before entering the community (AuthorizedPhonePopup). */
@RunWith(RobolectricTestRunner::class)
class AuthorizedPhoneTest {

    /** It offers the account's phone; "use another phone" opens the community's phone sign-in. */
    @Test
    fun otherPhoneOpensThePhoneSignIn() {
        AccountTesting.storedUser(AccountTesting.backend(), "13800000091")
        UserCenterManager.setup(app, UserCenterWrapper.instance)
        // The theme is set before setup(), so it already applies when the views inflate.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        // commitNow adds the fragment synchronously, so its views exist for the click below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, DiscoveryFragment()).commitNow()

        host.findViewById<View>(R.id.domo_cell).performClick()
        // The sheet is the most recent PopupWindow the application has recorded.
        val sheet = shadowOf(app).latestPopupWindow.contentView
        assertEquals("13800000091", sheet.findViewById<TextView>(R.id.phone_text_view).text.toString())

        sheet.findViewById<View>(R.id.use_other_phone_button).performClick()
        // The sign-in must be started for a result, not with a plain start.
        val next = shadowOf(host).nextStartedActivityForResult
        assertEquals(DomoPhoneNumberActivity::class.java.name, next.intent.component!!.className)
    }
}
