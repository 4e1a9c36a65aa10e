/*
 * Drives the app's search screens in several navigation graphs, each test on a fresh server
 * started in @Before. post() creates a user, a community and a post whose names all carry this
 * instance's word; type() enters that word into the visible SearchView, and awaitPost waits for
 * the matching post card in Compose. Most tests open a graph with CommunityTesting.openGraph and
 * wait for names to appear, while the last one exercises UserSearchAdapter's paging on its own,
 * without a screen.
 */
package com.talribex.community.search

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.tapText
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.communityDetail.ComposeScreens
import com.talribex.community.communityDetail.Screens.awaitText
import com.talribex.community.communityDetail.Screens.find
import com.talribex.community.model.Topic
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.Gender
import com.talribex.community.service.model.PostCreate
import com.talribex.community.service.model.SelfInitInfo
import com.talribex.community.service.model.SubdomoCreate
import com.talribex.uikit.SearchView
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.BackendServer
import java.util.Date

/** Searching posts, communities and users from the community's search screens, in the graphs the app navigates to. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private lateinit var server: BackendServer
    /**
     * A getter, so every use asks DomoServiceProvider again rather than keeping one service
     * object.
     */
    private val api get() = DomoServiceProvider.domoService()
    /** What the tests search for: part of the names and titles made here only. */
    private val word = System.nanoTime().toString()
    /**
     * Set only by post(), so a test has to call post() before reading it.
     */
    private lateinit var communityId: String

    @Before
    fun start() {
        server = CommunityTesting.start()
    }

    /** Signs in [phone] as "Reader<word>", who posts "Hello <word>" in the new community "Club <word>". */
    private fun post(phone: String) {
        CommunityTesting.signIn(server, phone)
        // Gives the signed-in user the name that the user searches look for.
        api.initSelfInfo(SelfInitInfo("Reader$word", Gender.FEMALE, Date(0), null)).execute()
        // Each call overwrites communityId with the community it just created.
        communityId = api.createSubdomo(SubdomoCreate(Topic.CULTURE, "Club $word", "about books", Uri.parse("https://example.invalid/i.png")))
            .execute().body()!!.data.id
        api.createPost(PostCreate(communityId, "Hello $word", 2, emptyList(), null, "hello")).execute()
    }

    /** Types the search word into the search field shown. */
    private fun Activity.type(): SearchView {
        // Waits for a SearchView that is shown; isShown skips search fields that sit on screens
        // which are hidden.
        val field = waitFor { window.decorView.find(SearchView::class.java) { it.isShown } }
        field.editText.setText(word)
        return field
    }

    /** The post found, in its Compose card. */
    private fun Activity.awaitPost() = ComposeScreens.await("Hello $word", { listOf(window.decorView) }, partly = true)

    /**
     * Waits for a shown view with this id, so a view with the same id on a hidden screen is never
     * tapped.
     */
    private fun Activity.tap(id: Int) = CommunityTesting.tap(waitFor { window.decorView.find(View::class.java) { it.id == id && it.isShown } })

    @Test
    fun theHomeSearchSuggestsTheCommunityAndSearchAllListsItsPost() {
        post("13900080001")
        val home = CommunityTesting.openGraph(R.navigation.domo_home_navigation)
        home.tap(R.id.search_view)
        val field = home.type()
        // The community is suggested while the word is being typed, before any search is
        // submitted.
        home.awaitText("Club $word")
        // The keyboard's search action submits the query, which switches from suggestions to full
        // results.
        field.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        home.awaitPost()
    }

    /** A post found stays listed while it shows, and opens when tapped. */
    @Test
    fun aPostFoundOpensWhenTappedAndNotBefore() {
        post("13900080008")
        val home = CommunityTesting.openGraph(R.navigation.domo_home_navigation)
        home.tap(R.id.search_view)
        home.type().editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        home.awaitPost()
        // Lets three seconds of clock pass, so a navigation that fired without a tap would have
        // happened by the check below.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        // single() expects the nav host to be the activity's only fragment.
        val nav = (home.supportFragmentManager.fragments.single() as androidx.navigation.fragment.NavHostFragment).navController
        org.junit.Assert.assertNotEquals(R.id.post_detail_navigation, nav.currentDestination?.parent?.id)
        ComposeScreens.tap("Hello $word", { listOf(home.window.decorView) })
        // The post page counts as open once the current destination's parent graph is the post
        // detail graph.
        waitFor { nav.currentDestination?.parent?.takeIf { it.id == R.id.post_detail_navigation } }
    }

    @Test
    fun addingAFriendFindsAUserWhoIsFollowed() {
        post("13900080002")
        CommunityTesting.signIn(server, "13900080003")
        val tab = CommunityTesting.openGraph(R.navigation.domo_notification_navigation)
        tab.tap(R.id.add_friend_button)
        tab.type()
        // Tapping the tips row runs the search for the typed word.
        tab.tap(R.id.search_tips_view)
        tab.awaitText("Reader$word")
        tab.window.decorView.tapText(tab.getString(R.string.domo_follow))
        // The follow is confirmed through the API: the first page of up to 20 followed users must
        // contain the poster.
        waitFor { api.listFollowing(0, 20).execute().body()!!.data.following.takeIf { f -> f.any { it.username == "Reader$word" } } }
    }

    @Test
    fun aCommunitysSearchListsItsMatchingPost() {
        post("13900080004")
        val page = CommunityTesting.openGraph(R.navigation.search_subdomo_posts_navigation,
            bundleOf("subdomo_name" to "Club $word", "subdomo_id" to communityId))
        page.type()
        page.awaitPost()
    }

    @Test
    fun theOwnPostsSearchListsMyMatchingPost() {
        post("13900080005")
        val page = CommunityTesting.openGraph(R.navigation.search_self_posts_navigation)
        page.type()
        page.awaitPost()
    }

    @Test
    fun aNewUserQueryReplacesTheResultsOfTheEarlierOne() {
        post("13900080006")
        CommunityTesting.signIn(server, "13900080007")
        api.initSelfInfo(SelfInitInfo("Writer$word", Gender.MALE, Date(0), null)).execute()
        // Parts of the names are searched, so the search field itself never shows a whole name.
        val page = CommunityTesting.openGraph(R.navigation.users_search_navigation, bundleOf("search_string" to "eader$word"))
        page.awaitText("Reader$word")
        // Replacing the field's text runs a new query in place of the one from the bundle.
        waitFor { page.window.decorView.find(SearchView::class.java) { it.isShown } }.editText.setText("riter$word")
        page.awaitText("Writer$word")
        // No text left anywhere on screen names the earlier match, so the first query's results
        // were replaced rather than kept.
        org.junit.Assert.assertTrue(com.talribex.community.communityDetail.Screens.texts(page.window.decorView).none { it.contains("Reader$word") })
    }

    @Test
    fun aNextPageOfUsersFoundIsInsertedAfterTheUsersShown() {
        val adapter = UserSearchAdapter(object : UserSearchAdapter.FollowListener {
            override fun onFollowChanged(position: Int, follow: Boolean) {}
        })
        val inserted = mutableListOf<Pair<Int, Int>>()
        // Registered after setData, so only the append below is recorded.
        adapter.registerAdapterDataObserver(object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart to itemCount }
        })
        fun user(n: Int) = com.talribex.community.service.model.SearchUserOut(n, "user$n", null, 0, false, false)
        adapter.setData(listOf(user(1)))
        adapter.appendUsers(listOf(user(2), user(3)))
        // One user shown, then two appended: one insertion starting at position 1 with a count of
        // 2.
        org.junit.Assert.assertEquals(listOf(1 to 2), inserted)
    }
}
