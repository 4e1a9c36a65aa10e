/*
 * Exercises the in-app browser's JS bridge without running page script. The object the activity
 * registers under _dsbridge is fetched from the shadow WebView, and its call method is invoked by
 * reflection with a method name and a JSON argument. Answers reach the page as evaluated
 * JavaScript that names the callback stub. Calls that open screens show up as the next started
 * activity.
 */
package sh.tyy.dalvotia.web

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.product.BookingSaleActivity
import sh.tyy.dalvotia.product.ProductActivity
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.UserCenterManager

@RunWith(RobolectricTestRunner::class)
class DimoWebActivityTest {

    /**
     * A page in the in-app browser asks the JS bridge for the signed-in user and answers its
     * purchase button: the user's token comes back to the page, and the product page opens.
     */
    @Test
    fun bridgeAnswersUserInfoAndPurchase() {
        val server = AccountTesting.backend()
        val user = AccountTesting.storedUser(server, "13800000051")
        UserCenterManager.setup(app)
        val page = Robolectric.buildActivity(DimoWebActivity::class.java,
            Intent(app, DimoWebActivity::class.java).putExtra("url", System.getProperty("dalvotia.backend") + "web/help/android"))
            .setup().get()
        val bridge = shadowOf(page.webView).getJavascriptInterface("_dsbridge")
        // call takes the bridge method's name and a JSON string whose data is the argument and
        // whose _dscbstub names the page callback that the answer goes to.
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java)

        call.invoke(bridge, "dimoUserInfo", """{"data":{},"_dscbstub":"cb1"}""")
        AccountTesting.waitFor { shadowOf(page.webView).lastEvaluatedJavascript?.takeIf { "cb1" in it } }
        assertTrue(shadowOf(page.webView).lastEvaluatedJavascript.contains(user.token))

        call.invoke(bridge, "dimoPurchase", """{"data":{},"_dscbstub":"cb2"}""")
        // This is checked straight after invoke with no wait, so the product page is expected to
        // be started within the call itself.
        assertEquals(ProductActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** A page's booking-sale button with a valid id opens the sale and gets its answer back. */
    @Test
    fun bridgeAnswersBookingSale() {
        AccountTesting.backend()
        val page = Robolectric.buildActivity(DimoWebActivity::class.java,
            Intent(app, DimoWebActivity::class.java).putExtra("url", System.getProperty("dalvotia.backend") + "web/help/android"))
            .setup().get()
        val bridge = shadowOf(page.webView).getJavascriptInterface("_dsbridge")
        bridge.javaClass.getMethod("call", String::class.java, String::class.java)
            .invoke(bridge, "dimoBookingSale", """{"data":{"id":"7"},"_dscbstub":"cb1"}""")
        assertEquals(BookingSaleActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // The answer to cb1 is awaited only after the start of the sale screen has been checked.
        AccountTesting.waitFor { shadowOf(page.webView).lastEvaluatedJavascript?.takeIf { "cb1" in it } }
    }
}
