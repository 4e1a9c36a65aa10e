/*
 * Runs one community scenario in Robolectric through the tab bar activity, against the local back
 * end, with users switched by signing in again. An image post is published through the post
 * editor, then checked on the home feed, on its community page, in post detail where a second user
 * comments and upvotes, in search, and in the author's notification count. The helpers find the
 * shown fragment of a type depth first, poll the main looper with timeouts reported as assertion
 * failures, build in-app deep links and click Compose nodes through their semantics. The order of
 * sign-ins decides whose session each request and screen uses.
 */
package com.talribex.community

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.communityDetail.Screens
import com.talribex.community.communityDetail.Screens.find
import com.talribex.community.createPost.MultiImagePickerView
import com.talribex.community.createPost.OriginalPostEditorActivity
import com.talribex.community.createPost.contentEditor.ImagePostContentEditorFragment
import com.talribex.community.editor.CommentInputView
import com.talribex.community.post.detail.PostDetailFragment
import com.talribex.community.search.DomoSearchCollectionFragment
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.tabBar.MainTabBarView
import com.talribex.community.timeline.BaseTimelineFragment
import com.talribex.community.timeline.PopularTimelineFragment
import com.talribex.community.timeline.SubdomoPostTimelineFragment
import com.talribex.community.utils.DomainConfig
import com.talribex.photopicker.PhotoPickerActivity
import com.talribex.photopicker.model.Image
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.net.URL

/**
 * The community end to end, through the community tab as the app opens it: a post with an image made in the
 * post editor, seen on the home feed and in its community, commented on and voted on, found by search,
 * and the comment counted as the author's unread notification.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityEndToEndTest {
    /**
     * JUnit builds a new instance for each test method, so the SDK is started and the back end
     * handle taken again before each test.
     */
    private val server = CommunityTesting.start()

    /** The first fragment of [type] shown under [fm] (hidden tabs left out), depth first. */
    private fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? = fm.fragments.filter { it.isAdded && !it.isHidden }
        .firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else find(it.childFragmentManager, type) }

    /**
     * Polls until a matching fragment exists and has a view, so callers can call requireView at
     * once; the receiver must be a FragmentActivity or the cast throws.
     */
    private inline fun <reified T : Fragment> Activity.shown(): T =
        await { find((this as androidx.fragment.app.FragmentActivity).supportFragmentManager, T::class.java)?.takeIf { it.view != null } }

    /** waitFor, telling on a timeout the latest toast and the app's warnings. */
    private fun <T : Any> await(value: () -> T?): T = try {
        // waitFor gives up through check, which throws IllegalStateException after its 15-second
        // limit; only that exception is rewrapped.
        waitFor(value)
    } catch (e: IllegalStateException) {
        // As an AssertionError, JUnit reports a failure that also carries the last toast and the
        // collected warnings.
        throw AssertionError("${e.message}; toast: ${Screens.toastText()}\n${Screens.warnings()}")
    }

    /**
     * For example, "create/abc" becomes the in-app scheme followed by "://create/abc", parsed as
     * the intent's data.
     */
    private fun link(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("${DomainConfig.inAppScheme}://$path"))

    /**
     * The feed adapter can hold rows of other types; only post items are kept, so title and id
     * lookups skip the rest.
     */
    private fun BaseTimelineFragment<*, *, *, *>.posts() = adapter.items.filterIsInstance<PostTimelineBase>()

    /** Taps the Compose node described as [description] (the vote arrows are images). */
    private fun tapDescribed(root: View, description: String) {
        // Flattens a semantics subtree in pre-order, node first, then each child's subtree.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // Collects Compose roots by walking the view tree; once a view is a RootForTest, its own
        // children are not searched.
        fun roots(v: View): List<RootForTest> = when (v) {
            is RootForTest -> listOf(v)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Polled because the node may not be composed yet; layout is forced first so fresh nodes
        // reach the semantics tree.
        val node = await {
            // The unmerged tree keeps an image's own description; ContentDescription is a list, so
            // the node matches when one entry equals the description, and a missing one counts as
            // empty.
            roots(root).flatMap { r -> r.measureAndLayoutForTest(); all(r.semanticsOwner.unmergedRootSemanticsNode) }
                .firstOrNull { description in it.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null }.orEmpty() }
        }
        // Runs the node's click action directly; the !! throws if the action has no lambda.
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Each await below polls, because the back end answers on its own threads.
     */
    @Test
    fun aPostWithAnImageIsSeenCommentedVotedFoundAndNotified() {
        val author = "13800000081"
        // The author's session owns the community and the post created next.
        CommunityTesting.signIn(server, author)
        val community = CommunityTesting.newCommunity()
        // setup drives the activity through create, start and resume before the first link
        // arrives.
        val controller = Robolectric.buildActivity(CommunityTabBarActivity::class.java,
            CommunityTabBarActivity.createIntent(CommunityTesting.app, MainTabBarView.TabType.HOME)).setup()
        val tab = controller.get()

        // The create link opens the post editor for the community; a photo is picked and the post published.
        controller.newIntent(link("create/$community"))
        // Robolectric only records started activities, so the editor intent is taken from the
        // shadow and built by hand next.
        val editorIntent = await { shadowOf(tab).nextStartedActivity }
        val editor = Robolectric.buildActivity(OriginalPostEditorActivity::class.java, editorIntent).setup().get()
        val imageEditor = editor.shown<ImagePostContentEditorFragment>()
        // Both the older storage permission and the newer media permissions are granted, so the
        // picker path does not stop for a permission request.
        shadowOf(CommunityTesting.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        imageEditor.requireView().find(MultiImagePickerView::class.java)!!.onAddClick()
        // onAddClick shows a dialog; its photo library button starts the picker for a result.
        ShadowDialog.getLatestDialog().findViewById<View>(com.talribex.uikit.R.id.photo_library_button).performClick()
        val picker = await { shadowOf(editor).nextStartedActivityForResult }
        assertEquals(PhotoPickerActivity::class.java.name, picker.intent.component!!.className)
        // The 64 by 48 size matches the bitmap encoded on the next line.
        val photo = Image(4242, "shelf.png", 0L, 64, 48, "image/png", 0L, 0)
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // Reads of the photo's content URI return these PNG bytes, so the upload sends real image
        // data.
        shadowOf(editor.contentResolver).registerInputStreamSupplier(photo.contentUri) { png.inputStream() }
        // Delivers the picked image list as if the picker had returned it to the editor.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PhotoPickerActivity.EXTRA_IMAGES, arrayListOf(photo)))
        // nanoTime makes the title unique, so lookups by title cannot match another run's post.
        val title = "My shelf ${System.nanoTime()}"
        imageEditor.requireView().find(EditText::class.java)!!.setText(title)
        CommunityPreferences.isAgreedCommunityConvention = true
        editor.findViewById<View>(R.id.publish_button).performClick()
        // Finishing the editor is taken as the publish being done; takeIf turns false into null so
        // polling goes on.
        await { editor.isFinishing.takeIf { it } }

        // The home tab's feed (Recommend is shown first), refreshed by tapping the tab, lists it with its uploaded image.
        tab.onTabClicked(MainTabBarView.TabType.HOME)
        // Tapping the tab refreshes the feed, and the post is awaited until it appears.
        val feed = tab.shown<PopularTimelineFragment>()
        val post = await { feed.posts().firstOrNull { it.title == title } }
        // single fails unless the post has exactly one image.
        val image = post.images!!.single().url.toString()
        // The image URL must start with the back end base from that system property, so it was
        // uploaded rather than left as a local content URI.
        assertTrue(image, image.startsWith(System.getProperty("dalvotia.backend")!!))
        // Downloading the URL checks that the stored file has bytes.
        assertTrue((URL(image).openConnection().getInputStream().use { it.readBytes() }).isNotEmpty())

        // Its community's page lists it.
        val nav = tab.shown<androidx.navigation.fragment.NavHostFragment>().navController
        nav.navigateToCommunityDetail(community)
        val communityPosts = tab.shown<SubdomoPostTimelineFragment>()
        // The community page loads its posts asynchronously, so it is polled by post id.
        await { communityPosts.posts().firstOrNull { it.postId == post.postId } }

        // A reader opens it from a link, comments and upvotes.
        CommunityTesting.signIn(server, "13800000082")
        // Sent after the second sign-in, the comment and vote that follow belong to the reader,
        // not the author.
        controller.newIntent(link("post/${post.postId}"))
        val detail = tab.shown<PostDetailFragment>()
        val input = detail.requireView().findViewById<CommentInputView>(R.id.comment_input_view)
        input.commentEditText.setText("Lovely shelf")
        input.replyButton.performClick()
        // The vote arrows are Compose images, reached through their content description.
        tapDescribed(detail.requireView(), "Upvote button")
        val api = DomoServiceProvider.domoService()
        // Read from the back end until both the comment count and the vote count reach 1, since
        // both requests are asynchronous.
        await { api.getPostDetail(post.postId).execute().body()!!.data.takeIf { it.comments == 1 && it.vote == 1 } }
        assertEquals(VoteDirection.UPVOTE, api.getPostDetail(post.postId).execute().body()!!.data.voteDirection)

        // Search finds it.
        nav.navigateToCollectionSearch(title)
        // The search screen is reached through the same nav controller as the community page.
        val search = tab.shown<DomoSearchCollectionFragment>()
        await { search.postsAdapter.currentPosts().firstOrNull { it.postId == post.postId } }

        // Back as the author: the comment (and the upvote) are unread notifications, counted on the notification tab.
        CommunityTesting.signIn(server, author)
        val center = DomoNotificationCenter.instance
        // Waits for the author's summary to show the single comment as unread.
        await { center.notificationSummary?.takeIf { it.unreadCommentCount == 1 } }
        // Two unread: the reader's comment plus the upvote.
        assertEquals(2, center.unreadTotal)
        // Laid out first, so the tab badge holds its current text before it is read.
        Screens.layOut(tab.window.decorView)
        assertTrue(Screens.texts(tab.findViewById(R.id.tab_notification)).contains("2"))
    }
}
