/*
 * Runs PostActions' vote and delete calls against the back end that CommunityTesting signs in to.
 * Each test signs in one phone number to create a subdomo and a post through the domo service. It
 * then switches to another account, runs an action and checks either the callback it fired or the
 * post as the service returns it afterwards. The outcome helper turns the action's success and
 * failure callbacks into one Boolean by idling the main looper until one of them fires.
 */
package com.talribex.community.timeline

import com.talribex.community.CommunityTesting
import android.app.Application
import android.net.Uri
import android.os.Looper
import com.talribex.community.model.Topic
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.PostCreate
import com.talribex.community.service.model.SubdomoCreate
import com.talribex.community.service.model.VoteDirection
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.BackendServer

/** The actions a feed's post rows send (PostActions), against the stand-in back end. */
@RunWith(RobolectricTestRunner::class)
class PostActionsTest {
    /**
     * Created with each test instance and handed to every sign-in, so all accounts in a test talk
     * to this one back end.
     */
    private val server = BackendServer.local()
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        CommunityTesting.start()
    }

    private fun signIn(phone: String) = CommunityTesting.signIn(server, phone)

    /**
     * Creates a subdomo and a text post as whoever is signed in at the time; System.nanoTime()
     * makes each subdomo name distinct, and the !! calls fail the test at once if a call returns
     * no body.
     */
    private fun newPost(): String {
        val api = DomoServiceProvider.domoService()
        val subdomo = api.createSubdomo(SubdomoCreate(Topic.CULTURE, "Notes ${System.nanoTime()}", "books", Uri.parse("https://example.invalid/i.png")))
            .execute().body()!!.data
        return api.createPost(PostCreate(subdomo.id, "A note", 2, emptyList(), null, "text")).execute().body()!!.data.postId
    }

    /** Runs one action and answers whether it reported success (true) or failure (false). */
    private fun outcome(action: (() -> Unit, () -> Unit) -> Unit): Boolean {
        // Stays null until a callback sets it; the first callback to fire decides the answer.
        var result: Boolean? = null
        action({ result = true }, { result = false })
        // Up to 500 rounds of idling the looper, so posted callbacks can run, then sleeping 10 ms:
        // roughly five seconds of sleep before giving up.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            result?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer from the stand-in server")
    }

    @Test
    fun anUpvoteFromTheFeedCountsOnThePost() {
        signIn("13800000031")
        val postId = newPost()
        // The vote comes from a different account from the post's author.
        signIn("13800000032")

        assertEquals(true, outcome { ok, fail -> PostActions().votePost(VoteDirection.UPVOTE, postId, ok, fail) })
        val post = DomoServiceProvider.domoService().getPostDetail(postId).execute().body()!!.data
        // After a single upvote the detail reports a vote of 1 and the signed-in reader's
        // direction as UPVOTE.
        assertEquals(1, post.vote)
        assertEquals(VoteDirection.UPVOTE, post.voteDirection)
    }

    @Test
    fun onlyTheAuthorMayDeleteAPost() {
        signIn("13800000033")
        val postId = newPost()
        signIn("13800000034")
        // A non-author's delete must fail and leave the post in place, because the author's delete
        // of the same id that follows must still succeed.
        assertEquals(false, outcome { ok, fail -> PostActions().deletePost(postId, ok, fail) })
        signIn("13800000033")
        assertEquals(true, outcome { ok, fail -> PostActions().deletePost(postId, ok, fail) })
    }
}

