/*
 * Checks that the Community tab lists both a community the user created and one the user joined,
 * and that tapping a star marks it as a favorite on the server. A second user creates the
 * community to be joined; the user under test then creates its own and joins the other. The names
 * are read from the API, and the favorite is confirmed by polling that same API.
 */
package com.talribex.community.subdomoTab

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.tap
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens.awaitText
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.JoinSubdomoBody
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Community tab's list (its navigation graph's start): communities moderated and joined; a star pins one. */
@RunWith(RobolectricTestRunner::class)
class SubdomoTabTest {

    @Test
    fun theTabListsModeratedAndJoinedCommunitiesAndAStarPinsOne() {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900130002")
        // Created by the other user, so the user under test can only join it.
        val joined = CommunityTesting.newCommunity()
        CommunityTesting.signIn(server, "13900130001")
        val mine = CommunityTesting.newCommunity()
        DomoServiceProvider.domoService().joinSubdomo(JoinSubdomoBody(JoinAction.JOIN, joined)).execute()
        // Keyed by community id; getValue below throws if either community is missing from this
        // joined list.
        val names = DomoServiceProvider.domoService().getUserSubdomos(0, 20).execute().body()!!.data.joined.associate { it.id to it.name }

        val tab = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        tab.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NavHostFragment.create(R.navigation.subdomo_tab_navigation)).commitNow()
        tab.awaitText(names.getValue(joined))
        tab.awaitText(names.getValue(mine))

        // Finds the row that shows the joined community's name and taps its star.
        tap(CommunityTesting.rowShowing(tab.window.decorView, names.getValue(joined)).findViewById(R.id.starred_state_image_view))
        waitFor {
            // takeIf turns false into null, so waitFor keeps polling until the community reports
            // favorite as true.
            DomoServiceProvider.domoService().getUserSubdomos(0, 20).execute().body()!!.data.joined.first { it.id == joined }.favorite.takeIf { it }
        }
    }
}
