/*
 * Starts the community SDK before each test, signs users in by phone against a locally run back
 * end, and drives presenters, API clients and the notification center. Their callbacks are run
 * through the main looper, so await hands a setter to the call and then idles the looper in a loop
 * until the setter has stored a value. Each test signs in with its own phone numbers, so its
 * posts, VIP state and notifications start out separate from the others'.
 */
package com.talribex.community

import android.app.Application
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.talribex.community.model.Topic
import com.talribex.community.service.DomoApiClient
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.Comment
import com.talribex.community.service.model.CommentCreate
import com.talribex.community.service.model.CreateCommentErrorCode
import com.talribex.community.service.model.DomoNotificationCollectionType
import com.talribex.community.service.model.LoginResult
import com.talribex.community.service.model.PostDelete
import com.talribex.community.service.model.PostUpdateVisibility
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.post.PostVisibilityUpdater
import com.talribex.community.service.model.PostCreate
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.SubdomoCreate
import com.talribex.community.timeline.FollowingTimelinePresenter
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.usercenter.model.LoginWay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.BackendServer
import standin.server.grantVip

/** The community SDK core against the stand-in back end: started as the host starts it, signed in by phone code. */
@RunWith(RobolectricTestRunner::class)
class CommunityCoreTest {
    private val server = BackendServer.local()
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Runs before every test, ahead of any sign-in or API call.
        CommunityTesting.start()
    }

    private fun signIn(phone: String): LoginResult = CommunityTesting.signIn(server, phone)

    /** A community of the signed-in user with one text post; answers the post's id. */
    private fun postInNewCommunity(title: String): String {
        val api = DomoServiceProvider.domoService()
        // nanoTime makes each community's name distinct across tests and runs.
        val subdomo = api.createSubdomo(SubdomoCreate(Topic.CULTURE, "Readers ${System.nanoTime()}", "about books", Uri.parse("https://example.invalid/i.png")))
            .execute().body()!!.data
        return api.createPost(PostCreate(subdomo.id, title, 2, emptyList(), null, "hello")).execute().body()!!.data.postId
    }

    /**
     * Up to 500 rounds of idling the main looper with a 10 ms sleep between them, about five
     * seconds plus idle time, before the test fails; the sleep gives network threads time to
     * answer.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("no answer from the stand-in server")
    }

    /**
     * A callback that passes null cannot be told apart from no answer, so await keeps waiting
     * until idleUntil gives up.
     */
    private fun <T> await(block: ((T) -> Unit) -> Unit): T {
        var value: T? = null
        block { value = it }
        idleUntil { value != null }
        return value!!
    }

    @Test
    fun followingTimelineShowsPostsOfJoinedCommunities() {
        signIn("13800000001")
        assertTrue(DimoCommunity.isLoggedIn())
        postInNewCommunity("First notes")

        val posts = await<List<PostTimeline>> { done ->
            FollowingTimelinePresenter().fetchData(0, "NEWEST", null, null, null, done, { throw it }, null)
        }
        // The user's own new community is the only joined one, so its single post makes up the
        // whole timeline.
        assertEquals(listOf("First notes"), posts.map { it.title })
    }

    @Test
    fun vipFromTheProfileLiftsLimitsAndUpsell() {
        signIn("13800000002")
        // A fresh account has no VIP, so the upsell is needed.
        assertTrue(DimoCommunity.getInstance().isUpsellNeeded)
        server.grantVip("13800000002")
        // VIP granted on the server only shows locally once the profile is fetched again.
        await<Any> { done -> UserCenter.getInstance().fetchProfile(UserCenter.getInstance().user!!.token, done, { throw it }) }

        assertTrue(DimoCommunity.isVip())
        assertFalse(DimoCommunity.getInstance().isUpsellNeeded)
        // With VIP the spacing limit in ValidationLimits ends at 16.
        assertEquals(16.0, ValidationLimits.spacingRange.endInclusive, 0.0)
    }

    @Test
    fun aCommentOnMyPostIsAnUnreadNotificationUntilRead() {
        val author = signIn("13800000003")
        val postId = postInNewCommunity("Ask me")
        // The second sign-in switches the current user to the commenter.
        signIn("13800000004")
        await<Comment> { done -> DomoApiClient.createComment(CommentCreate(postId, "Nice", null, null), done, { t, _ -> throw t }) }
        // Replays the author's saved LoginResult, switching back without another sign-in request.
        UserCenter.getInstance().handleLogin(author, LoginWay.PHONE)

        val center = DomoNotificationCenter.instance
        await<Unit> { done -> center.refreshNotifications({ done(Unit) }, { throw it }) }
        assertEquals(1, center.unreadTotal)
        assertEquals(1, center.notificationSummary?.unreadCommentCount)
        center.markCollectionRead(DomoNotificationCollectionType.COMMENT)
        // Marking read lowers unreadTotal asynchronously, so the looper is idled until it reaches
        // zero; the refresh after it shows the server agrees.
        idleUntil { center.unreadTotal == 0 }
        await<Unit> { done -> center.refreshNotifications({ done(Unit) }, { throw it }) }
        assertEquals(0, center.unreadTotal)
    }

    @Test
    fun commentingOnADeletedPostReportsPostNotFound() {
        signIn("13800000005")
        val postId = postInNewCommunity("Gone soon")
        // execute runs the delete at once, so the post is gone before the comment is sent.
        DomoServiceProvider.domoService().deletePost(PostDelete(postId)).execute()

        val code = await<CreateCommentErrorCode?> { done ->
            DomoApiClient.createComment(CommentCreate(postId, "Hello?", null, null), { throw AssertionError("created") }, { _, c -> done(c) })
        }
        assertEquals(CreateCommentErrorCode.POST_NOT_FOUND, code)
    }

    @Test
    fun onlyMyselfVisibilityNeedsVip() {
        signIn("13800000006")
        val postId = postInNewCommunity("Private thoughts")
        // A local function, so the very same request runs before and after VIP; success gives true
        // and failure false.
        fun update() = await<Boolean> { done ->
            PostVisibilityUpdater.updateVisibility(app, PostUpdateVisibility(postId, PostVisibility.ONLY_MYSELF), { done(true) }, { done(false) })
        }
        assertFalse(update())
        server.grantVip("13800000006")
        assertTrue(update())
    }
}

