/*
 * Opens DomoPostDetailActivity the way the app does and checks the post page against the backend:
 * the comment list and new comments, the deleted-post view, upvote toggling and the visibility
 * setting. open builds the activity and waits for the PostDetailFragment nested as the first child
 * of the activity's first fragment. await measures and lays out the window at 1080 by 1920 before
 * each check, so views found by text or position have bounds. Results are confirmed through the
 * service where possible, so a test passes only when the server holds the change and not only when
 * the screen shows it.
 */
package com.talribex.community.post.detail

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.tapText
import com.talribex.community.R
import com.talribex.community.communityDetail.ComposeScreens
import com.talribex.community.communityDetail.Screens
import com.talribex.community.editor.CommentInputView
import com.talribex.community.navigationStackActivity.DomoPostDetailActivity
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.CommentCreate
import com.talribex.community.service.model.PostCreate
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.service.model.VoteDirection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.grantVip
import java.time.Duration

/** A post's page, opened as the app opens it (DomoPostDetailActivity): its comments, a new comment, a missing post, votes, visibility. */
@RunWith(RobolectricTestRunner::class)
class PostDetailTest {
    /**
     * Started in the initializer; JUnit 4 creates a new instance for each test, so each test
     * starts its own server.
     */
    private val server = CommunityTesting.start()
    private val api get() = DomoServiceProvider.domoService()

    private fun open(postId: String): Pair<DomoPostDetailActivity, PostDetailFragment> {
        val intent = DomoPostDetailActivity.createIntent(CommunityTesting.app, postId)
        val activity = Robolectric.buildActivity(DomoPostDetailActivity::class.java, intent).setup().get()
        // The detail fragment sits one level down, in the child manager of the activity's first
        // fragment; the safe calls keep the value null until both exist.
        val fragment = activity.await {
            activity.supportFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments
                ?.firstOrNull() as? PostDetailFragment
        }
        return activity to fragment
    }

    /** Idles and lays the window out until [value] answers. */
    private fun <T : Any> DomoPostDetailActivity.await(value: () -> T?): T = CommunityTesting.waitFor {
        val root = window.decorView
        // Exact 1080 by 1920 specs give every view a size, so text searches and taps see laid-out
        // bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        value()
    }

    /**
     * A depth-first search that returns the first TextView whose text contains the string; a view
     * that is neither a TextView nor a ViewGroup ends its branch with null.
     */
    private fun findText(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString().contains(text) }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps [text] in the dialog shown last, once its lists have laid out. */
    private fun tapInDialog(text: String) = CommunityTesting.waitFor {
        // Advances the main looper 20 ms on each try, so posted work and list layout in the dialog
        // can run between checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // The latest dialog is taken on every try, so after one tap opens a second dialog, the
        // next call searches that dialog.
        ShadowDialog.getLatestDialog().window!!.decorView.takeIf { text in Screens.texts(it) }
    }.tapText(text)

    @Test
    fun aPostShowsItsCommentsAndTakesANewOne() {
        CommunityTesting.signIn(server, "13800000071")
        val community = CommunityTesting.newCommunity()
        val post = api.createPost(PostCreate(community, "a post", 2, emptyList(), null, "the body")).execute().body()!!.data.postId
        api.createComment(CommentCreate(post, "first", null, null)).execute()

        val (activity, fragment) = open(post)
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.comment_recycler_view).adapter as CommentCollectionAdapter
        // Waits for the adapter to hold exactly the one comment made through the service.
        activity.await { adapter.comments.takeIf { it.size == 1 } }
        assertEquals("first", adapter.comments[0].content)
        // The header shows the post's Markdown body.
        activity.await { findText(activity.window.decorView, "the body") }

        val input = fragment.requireView().findViewById<CommentInputView>(R.id.comment_input_view)
        // The text is set and the reply button clicked, so the comment goes through the input
        // view's own send path.
        input.commentEditText.setText("second")
        input.replyButton.performClick()
        // The new comment goes first in the list, and the server counts both.
        activity.await { adapter.comments.takeIf { it.size == 2 } }
        assertEquals("second", adapter.comments[0].content)
        assertEquals(2, api.getPostDetail(post).execute().body()!!.data.comments)
    }

    @Test
    fun aMissingPostShowsTheDeletedView() {
        CommunityTesting.signIn(server, "13800000072")
        // A post id that the server has never created.
        val (activity, fragment) = open("no-such-post")
        // A 404 puts the content-deleted view over the page and empties the toolbar menu.
        activity.await { fragment.requireView().findViewById<View>(R.id.content_deleted_error_text) }
        assertEquals(0, fragment.navigationBar.toolbar.menu.size())
    }

    @Test
    fun anUpvoteTappedTwiceIsUndoneAndTheHeaderShowsTheCount() {
        CommunityTesting.signIn(server, "13800000073")
        val post = api.createPost(PostCreate(CommunityTesting.newCommunity(), "a post", 2, emptyList(), null, "the body")).execute().body()!!.data.postId
        // A second account votes, so the voter is not the post's author.
        CommunityTesting.signIn(server, "13800000074")
        val (activity, _) = open(post)
        val views = { listOf(activity.window.decorView) }
        // The button is found by its content description, not by text.
        fun upvote() = ComposeScreens.tapDescribed("Upvote button", views)
        fun direction() = api.getPostDetail(post).execute().body()!!.data.voteDirection
        ComposeScreens.await("a post", views)
        upvote()
        activity.await { direction().takeIf { it == VoteDirection.UPVOTE } }
        // After the vote, the header's count reads 1, the only vote on the post.
        ComposeScreens.await("1", views)
        // The second tap takes the vote back.
        upvote()
        activity.await { direction().takeIf { it == VoteDirection.NONE } }
    }

    @Test
    fun aPostMadeVisibleOnlyToItsAuthorIsSavedThatWay() {
        CommunityTesting.signIn(server, "13800000075")
        server.grantVip("13800000075") // only-myself is for VIP members
        val post = api.createPost(PostCreate(CommunityTesting.newCommunity(), "a post", 2, emptyList(), null, "the body")).execute().body()!!.data.postId
        val (activity, fragment) = open(post)
        activity.await { findText(activity.window.decorView, "the body") }
        // The more menu's sheet, then the range picker it opens.
        fragment.navigationBar.toolbar.menu.performIdentifierAction(R.id.menu_more, 0)
        tapInDialog("Visible range")
        // The second dialog, the range picker, is the latest one after the first tap opens it.
        tapInDialog("Visible only myself")
        // The value is read back from the server, so the choice must have been saved and not only
        // shown.
        activity.await { api.getPostDetail(post).execute().body()!!.data.visibility.takeIf { it == PostVisibility.ONLY_MYSELF } }
    }
}
