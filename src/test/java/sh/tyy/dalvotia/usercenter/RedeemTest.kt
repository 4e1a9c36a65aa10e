/*
 * Runs the redeem flow through the app's own screens under Robolectric. With the test back end and
 * a stored user in place, the product page's redeem link must start RedeemActivity, which is then
 * built from that very intent. Submitting an unknown code must end in a toast carrying the
 * invalid-code message, and the user must still not be VIP.
 */
package sh.tyy.dalvotia.usercenter

import android.widget.EditText
import android.widget.TextView
import dalvotia.app.R
import dalvotia.app.RedeemActivity
import databinding2.ToastBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sh.tyy.dalvotia.product.ProductActivity
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import sh.tyy.dalvotia.usercenter.redeem.RedeemError

@RunWith(RobolectricTestRunner::class)
class RedeemTest {

    /**
     * A signed-in user opens redeem from the product page and types a code the back end does not
     * know: the refusal is shown, no VIP.
     */
    @Test
    fun unknownCodeIsRefused() {
        val server = AccountTesting.backend()
        AccountTesting.storedUser(server, "13800000021")
        UserCenterManager.setup(app)

        val page = Robolectric.buildActivity(ProductActivity::class.java).setup().get()
        page.findViewById<TextView>(R.id.redeem_text_view).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(RedeemActivity::class.java.name, opened.component!!.className)
        // Building from the captured intent hands RedeemActivity whatever extras the product page
        // put on it.
        val screen = Robolectric.buildActivity(RedeemActivity::class.java, opened).setup().get()
        screen.findViewById<EditText>(R.id.edit_text).setText("ABCD1234EFGH5678")
        screen.findViewById<TextView>(R.id.done_btn).performClick()

        val toast = waitFor { ShadowToast.getLatestToast() }
        // The toast uses a custom view, so its text is read through ToastBinding and not from the
        // toast itself.
        assertEquals(RedeemError.CODE_INVALID.getMessage(app), ToastBinding.bind(toast.view!!).textView.text.toString())
        assertFalse(UserCenterManager.isVip())
    }
}
