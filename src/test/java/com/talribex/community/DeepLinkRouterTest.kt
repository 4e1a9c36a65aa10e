package com.talribex.community

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.createPost.aiArtwork.model.AIArtworkModelDetailActivity
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.PostCreate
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
    fun aPostsModelLinkOpensTheModelInThePostsCommunity() {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13800000085")
        val community = CommunityTesting.newCommunity()
        val post = DomoServiceProvider.domoService().createPost(PostCreate(community, "made with a model", 2, emptyList(), null, "text"))
            .execute().body()!!.data.postId
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        assertTrue(DeepLinkRouter.handleUri(Uri.parse("https://${DomainConfig.hosts.first()}/d/$post/model-info/7"), NavController(activity)))
        val opened = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(AIArtworkModelDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(community, opened.getStringExtra("extra_subdomo_id"))
    }
}
