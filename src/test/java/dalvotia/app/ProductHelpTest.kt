package dalvotia.app

import android.content.Intent
import android.view.View
import com.talribex.uikit.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import service.ServiceHost
import service.ServiceType
import sh.tyy.dalvotia.settings.HelpActivity
import sh.tyy.dalvotia.usercenter.UserCenterManager

/** The purchase page's help screen and the in-app web page it opens. */
@RunWith(RobolectricTestRunner::class)
class ProductHelpTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** "Cancel automatic subscription" shows the back end's cancel-subscription help page in the app. */
    private fun openCancelSubscriptionPage(): WebActivity {
        val help = Robolectric.buildActivity(ProductHelpActivity::class.java, Intent(app, ProductHelpActivity::class.java)).setup().get()
        help.findViewById<View>(R.id.cancel_automatic_subscription_button).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(WebActivity::class.java, next).setup().get()
    }

    @Test
    fun cancelSubscriptionOpensItsHelpPage() {
        val page = openCancelSubscriptionPage()
        assertEquals(UserCenterManager.cancelSubscriptionUrl().toString(), shadowOf(page.webView).lastLoadedUrl)
    }

    /** The Me tab's help screen shows the back end's Android help page. */
    @Test
    fun helpScreenLoadsTheAndroidHelpPage() {
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        assertEquals(ServiceHost[ServiceType.Web] + "help/android", shadowOf(help.webView).lastLoadedUrl)
    }

    /** A mail link on the web page goes to the mail app; other links stay in the page. */
    @Test
    fun webPageSendsMailLinksOutAndKeepsOthers() {
        val page = openCancelSubscriptionPage()
        val client = shadowOf(page.webView).webViewClient
        client.shouldOverrideUrlLoading(page.webView, "mailto:help@example.invalid")
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "mailto:help@example.invalid", mail.action to mail.dataString)

        client.shouldOverrideUrlLoading(page.webView, "https://example.invalid/more")
        assertEquals("https://example.invalid/more", shadowOf(page.webView).lastLoadedUrl)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    /** On a device without a mail app, a mail link leaves the page open instead of crashing it. */
    @Test
    fun mailLinkWithoutMailAppKeepsThePage() {
        val page = openCancelSubscriptionPage()
        shadowOf(app).checkActivities(true)
        shadowOf(page.webView).webViewClient.shouldOverrideUrlLoading(page.webView, "mailto:help@example.invalid")
        assertEquals(false, page.isFinishing)
    }
}
