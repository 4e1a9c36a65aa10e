/*
 * Drives a community's deep links through the app the way a user would reach them, then calls
 * DeepLinkRouter.handleUri directly for links that name a model. The first test fetches the
 * community's name from the back end and waits for it on the notification tab. It opens the
 * community there with both link forms: the app's own scheme and a web link on the first host in
 * DomainConfig.hosts. A link with a model-info suffix is expected to start
 * AIArtworkModelDetailActivity rather than navigate. The test then checks that activity's
 * component and its two extras.
 */
package com.talribex.community

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.communityDetail.Screens.awaitText
import com.talribex.community.createPost.aiArtwork.model.AIArtworkModelDetailActivity
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.tabBar.MainTabBarView
import com.talribex.community.utils.DomainConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Web links routed as the tabs route them (DeepLinkRouter.handleUri). */
@RunWith(RobolectricTestRunner::class)
class DeepLinkRouterTest {
    @Test
    fun aCommunityLinkOpensTheCommunityAndItsModelLinkTheModel() {
        // The back end has to be running before signIn, because signIn is given the server it
        // starts.
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13800000085")
        val community = CommunityTesting.newCommunity()
        // The expected title comes from the back end, so awaitText below waits for the same name
        // the community page shows.
        val name = DomoServiceProvider.domoService().getSubdomoDetail(community).execute().body()!!.data.name
        val web = "https://${DomainConfig.hosts.first()}/d/$community"
        // Each link form opens the tab again, so both the in-app scheme and the web host are
        // checked on their own.
        for (link in listOf("${DomainConfig.inAppScheme}://d/$community", web)) {
            CommunityTesting.openTab(MainTabBarView.TabType.NOTIFICATION, link).awaitText(name)
        }

        // A bare AppCompatActivity supplies the context for the NavController and records the
        // activity that handleUri starts.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertTrue(DeepLinkRouter.handleUri(Uri.parse("$web/model-info/7"), NavController(activity)))
        // handleUri answers true before the activity starts, so waitFor polls the shadow until the
        // started intent appears.
        val opened = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(AIArtworkModelDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(community, opened.getStringExtra("extra_subdomo_id"))
        // With 0 as the default, a missing group extra fails against 7 instead of passing by
        // accident.
        assertEquals(7, opened.getIntExtra("extra_group_id", 0))
    }

    /** The app's own link to a model, where the page type is the link's host, opens the model. */
    @Test
    fun anInAppModelLinkOpensTheModel() {
        CommunityTesting.start()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // In the in-app form "d" sits where the host is, so the community id 12 and the model
        // number 7 come from the path.
        assertTrue(DeepLinkRouter.handleUri(Uri.parse("${DomainConfig.inAppScheme}://d/12/model-info/7"), NavController(activity)))
        val opened = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(AIArtworkModelDetailActivity::class.java.name, opened.component!!.className)
        // The community id travels as the string "12", while the group id is read as an int.
        assertEquals("12", opened.getStringExtra("extra_subdomo_id"))
        assertEquals(7, opened.getIntExtra("extra_group_id", 0))
    }
}
