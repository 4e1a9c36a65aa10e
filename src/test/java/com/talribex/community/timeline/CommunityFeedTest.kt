/*
 * Tests how post timelines load: community and following feeds hosted in fragments, fetchers that
 * fail without a valid session, adapters that append a page, a Compose picture card whose post
 * changes, and a community page that loads more under two sorts. Each test instance starts its own
 * server when it is constructed and signs users in on it. show() hosts a fragment in a bare
 * activity, await() polls while moving the main looper's clock, and postIds() reads the post ids
 * out of a fragment's adapter.
 */
package com.talribex.community.timeline

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talribex.community.BasePostFetcher
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.tapText
import com.talribex.community.R
import com.talribex.community.communityDetail.ComposeScreens
import com.talribex.community.communityDetail.Screens
import com.talribex.community.navigationStackActivity.DomoCommunityDetailActivity
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoImage
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.JoinSubdomoBody
import com.talribex.community.service.model.PostCreate
import com.talribex.community.service.model.PostTimelineBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The feeds (a community's posts, the joined communities' posts) load through their fragments, and a community's page pages on. */
@RunWith(RobolectricTestRunner::class)
class CommunityFeedTest {
    /**
     * Started in the property initializer, so the server exists before any test body runs.
     */
    private val server = CommunityTesting.start()

    private fun newPost(subdomoId: String, title: String): String =
        DomoServiceProvider.domoService().createPost(PostCreate(subdomoId, title, 2, emptyList(), null, "text"))
            .execute().body()!!.data.postId

    /**
     * commitNow creates the fragment and its view before it is returned.
     */
    private fun <F : BaseTimelineFragment<*, *, *, *>> show(fragment: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** Like CommunityTesting.waitFor, but lets the clock run so that frames (layout, state changes) happen. */
    private fun <T : Any> await(value: () -> T?): T {
        // Up to 1500 rounds, each moving the clock 10 ms and sleeping 10 ms, so it gives up after
        // roughly 15 seconds; a null from value means keep waiting.
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer from the stand-in server")
    }

    /** Asks each fetcher for its first page and expects the failure callback, naming the fetcher that fails this. */
    private fun assertEachFails(vararg fetchers: BasePostFetcher<*>) {
        for (fetcher in fetchers) {
            var outcome: String? = null
            // Asks for page 0 sorted "NEWEST"; the success and failure callbacks record which one
            // ran.
            fetcher.fetchData(0, "NEWEST", null, null, null, { outcome = "success" }, { outcome = "failure" }, null)
            // The fetcher's class name is the assertion message, so a failure names the fetcher
            // that succeeded or never answered.
            assertEquals(fetcher.javaClass.simpleName, "failure", await { outcome })
        }
    }

    private fun BaseTimelineFragment<*, *, *, *>.postIds(): List<String> =
        adapter.items.filterIsInstance<PostTimelineBase>().map { it.postId }

    @Test
    fun aCommunityFeedListsItsPosts() {
        CommunityTesting.signIn(server, "13800000041")
        val community = CommunityTesting.newCommunity()
        val first = newPost(community, "first")
        val second = newPost(community, "second")

        val feed = show(SubdomoPostTimelineFragment.newInstance(community))
        // Waits until exactly two posts are listed, then compares them as a set, so their order is
        // not checked.
        await { feed.postIds().takeIf { it.size == 2 } }
        assertEquals(setOf(first, second), feed.postIds().toSet())
    }

    @Test
    fun anArticlePostWithAPictureShowsItsTextWithoutMarkupOnItsCard() {
        CommunityTesting.signIn(server, "13800000045")
        val community = CommunityTesting.newCommunity()
        val picture = android.net.Uri.parse("https://example.invalid/p.png")
        DomoServiceProvider.domoService().createPost(PostCreate(community, "My shelf", 2, listOf(DomoImage(picture, 4, 3)), null,
            "New&nbsp;books\\.\n\n![]($picture)\n")).execute()

        val feed = show(SubdomoPostTimelineFragment.newInstance(community))
        ComposeScreens.await("New books.", { listOf(feed.requireView()) })
    }

    @Test
    fun aNextPageOfPostsIsInsertedAfterThePostsShown() {
        val me = CommunityTesting.signIn(server, "13800000046")
        val community = CommunityTesting.newCommunity()
        repeat(3) { newPost(community, "post $it") }
        val posts = DomoServiceProvider.domoService().getUserPostings(me.uid, 0, 20, "NEWEST", "ALL", "NORMAL", null, null)
            .execute().body()!!.data
        // A dynamic proxy whose every method returns null serves as the listener.
        val listener = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PostsAdapter.PostActionListener::class.java)) { _, _, _ -> null }
        val adapter = TimelineAdapter<com.talribex.community.service.model.PostTimeline>(listener as PostsAdapter.PostActionListener, false)
        // Two of the three posts are shown first, before the observer below is registered, so only
        // the append is recorded.
        adapter.replacePosts(posts.take(2))
        val inserted = mutableListOf<Pair<Int, Int>>()
        adapter.registerAdapterDataObserver(object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart to itemCount }
        })
        adapter.appendPosts(posts.drop(2))
        // Two posts shown, one appended: one insertion at position 2 with a count of 1.
        assertEquals(listOf(2 to 1), inserted)
    }

    /** Private and own posts, asked for with an expired session, reach the failure callback. */
    @Test
    fun postsAnsweredWithAnExpiredSessionReachTheFailureCallback() {
        val me = CommunityTesting.signIn(server, "13800000047")
        com.talribex.community.usercenter.UserCenter.getInstance()
            .handleLogin(me.copy(token = "expired"), com.talribex.community.usercenter.model.LoginWay.PHONE)
        assertEachFails(SimpleTimelineFetcher(), CategoryPostsPresenter())
    }

    /** A user's, own, private and feed posts, asked for with no user signed in, reach the failure callback. */
    @Test
    fun postsAskedForWithNoSignedInUserReachTheFailureCallback() {
        val me = CommunityTesting.signIn(server, "13800000048")
        com.talribex.community.usercenter.UserCenter.getInstance().logout()
        // TimelineFetcher needs page set to a user id before it fetches that user's posts.
        assertEachFails(TimelineFetcher().apply { page = me.uid }, SimpleTimelineFetcher(), CategoryPostsPresenter(),
            FollowingTimelinePresenter(), PopularTimelinePresenter(), AIArtworkTimelinePresenter(), SearchTimelinePresenter())
    }

    @Test
    fun aTappedPictureOpensThePostItsCardNowShowsNotTheOneShownBefore() {
        val me = CommunityTesting.signIn(server, "13800000049")
        val community = CommunityTesting.newCommunity()
        fun picture(n: Int) = DomoImage(android.net.Uri.parse("https://example.invalid/$n.png"), 4, 3)
        DomoServiceProvider.domoService().createPost(PostCreate(community, "one picture", 2, listOf(picture(1)), null, "text")).execute()
        DomoServiceProvider.domoService().createPost(PostCreate(community, "two pictures", 2, listOf(picture(2), picture(3)), null, "text")).execute()
        val posts = DomoServiceProvider.domoService().getUserPostings(me.uid, 0, 20, "NEWEST", "ALL", "NORMAL", null, null)
            .execute().body()!!.data

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Held in Compose state, so assigning a new post recomposes the card.
        val shown = androidx.compose.runtime.mutableStateOf<PostTimelineBase>(posts.first { it.title == "one picture" })
        val card = androidx.compose.ui.platform.ComposeView(activity)
        card.setContent {
            com.talribex.community.post.ImagesPlayerViewV2(androidx.compose.ui.Modifier.fillMaxSize(), shown.value, null) { _, _, _ -> }
        }
        activity.setContentView(card)
        // Waits for layout, so the tap point at the card's centre is not at zero.
        await { card.width.takeIf { it > 0 } }
        // Sends a down and an up event at the card's centre, idling between them, then waits for
        // the intent the app starts.
        fun tapPicture(): android.content.Intent {
            val t = android.os.SystemClock.uptimeMillis()
            for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
                card.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, card.width / 2f, card.height / 2f, 0))
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            }
            return await { shadowOf(CommunityTesting.app).nextStartedActivity }
        }
        // The first tap's intent is consumed and dropped, so the next tap reads its own.
        tapPicture()
        // The card is bound to the other post (as a reused feed row is), and its picture is tapped.
        shown.value = posts.first { it.title == "two pictures" }
        // Lets the card recompose with the new post before it is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val preview = Robolectric.buildActivity(com.talribex.photopicker.preview.PreviewActivity::class.java, tapPicture()).setup().get()
        // The preview's overlay counts the pictures of the post it shows.
        assertEquals(android.view.View.VISIBLE, preview.findViewById<android.view.View>(R.id.page_detail_text).visibility)
    }

    @Test
    fun theFollowingFeedShowsPostsOfJoinedCommunitiesOnly() {
        CommunityTesting.signIn(server, "13800000042")
        val joined = CommunityTesting.newCommunity()
        val joinedPost = newPost(joined, "in a joined community")
        val other = CommunityTesting.newCommunity()
        newPost(other, "elsewhere")
        CommunityTesting.signIn(server, "13800000043")
        DomoServiceProvider.domoService().joinSubdomo(JoinSubdomoBody(JoinAction.JOIN, joined)).execute()

        val feed = show(FollowingTimelineFragment())
        await { feed.postIds().takeIf { it.isNotEmpty() } }
        // Exactly one post is listed, and it is the one from the joined community.
        assertEquals(listOf(joinedPost), feed.postIds())
    }

    @Test
    fun aCommunityPageLoadsItsLaterPostsAtTheEndOfTheListUnderPopularAndNewest() {
        CommunityTesting.signIn(server, "13800000044")
        val community = CommunityTesting.newCommunity()
        // Twenty posts fill the page's first load, as loadsAllOnScrollingToTheEnd expects.
        repeat(20) { newPost(community, "post $it") }
        // Three posts a second later (the back end's times are in seconds), newer than the rest.
        Thread.sleep(1100)
        val later = List(3) { newPost(community, "later post $it") }

        val page = Robolectric.buildActivity(DomoCommunityDetailActivity::class.java, DomoCommunityDetailActivity.createIntent(CommunityTesting.app, community)).setup().get()
        val feed = await {
            // Walks the fragment tree one level at a time, from the activity's fragments down
            // through each level's children, stopping at the first empty level, and takes the
            // first community post feed found.
            generateSequence(page.supportFragmentManager.fragments) { level -> level.flatMap { it.childFragmentManager.fragments }.takeIf { it.isNotEmpty() } }
                .flatten().filterIsInstance<SubdomoPostTimelineFragment>().firstOrNull()
        }
        fun loadsAllOnScrollingToTheEnd() {
            await { feed.postIds().takeIf { it.size == 20 } }
            // At the list's end the page's refresh layout loads more, as it does when the user scrolls there
            // (once its first load has settled: until then it refuses).
            await { page.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.autoLoadMore().takeIf { it } }
            // 20 + 3 = 23: the later posts are appended once the next page arrives.
            await { feed.postIds().takeIf { it.size == 23 } }
        }
        loadsAllOnScrollingToTheEnd() // under Popular, the page's first sort
        page.window.decorView.tapText(page.getString(R.string.domo_popular))
        // The sort menu opens as a popup window, found through the application's shadow and laid
        // out before it is tapped.
        val menu = shadowOf(CommunityTesting.app).latestPopupWindow.contentView
        Screens.layOut(menu)
        menu.tapText(page.getString(R.string.domo_newest))
        // Under Newest, the first 20 posts begin with the last post created, which is the newest.
        await { feed.postIds().takeIf { it.size == 20 && it.first() == later.last() } }
        loadsAllOnScrollingToTheEnd()
    }
}
