/*
 * Checks that the AI tab's home navigation graph lists the "AI Anime" community and that tapping
 * it starts DomoAIArtworkModelPreselectActivity. The graph runs inside a bare AppCompatActivity,
 * with a signed-in user on the community test server.
 */
package com.talribex.community.home

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.communityDetail.ComposeScreens
import com.talribex.community.createPost.aiArtwork.DomoAIArtworkModelPreselectActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The AI tab's home (its navigation graph's start): the AI communities listed; one tapped opens its editor's model picker. */
@RunWith(RobolectricTestRunner::class)
class AIHomeTest {

    @Test
    fun anAICommunityOpensItsModelPicker() {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900140001")
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        home.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NavHostFragment.create(R.navigation.domo_ai_home_navigation)).commitNow()
        // The lambda is evaluated again on each lookup, so the search always sees the window's
        // current decor view.
        ComposeScreens.tap("AI Anime") { listOf(home.window.decorView) }
        // waitFor keeps polling until the shadow reports a started activity, and then returns it.
        val opened = waitFor { shadowOf(home).nextStartedActivity }
        assertEquals(DomoAIArtworkModelPreselectActivity::class.java.name, opened.component!!.className)
    }
}
