/*
 * Opens DomoCommunityDetailActivity through its createIntent for a community made by another user.
 * It checks the page's name, its Compose post rows and the join and leave buttons against the back
 * end. The join state is always read back through getSubdomoDetail, and the button texts are
 * checked after it. A join the back end refuses shows the network error toast and keeps the Join
 * button.
 */
package com.talribex.community.communityDetail

import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens.awaitText
import com.talribex.community.communityDetail.Screens.find
import com.talribex.community.model.Topic
import com.talribex.community.navigationStackActivity.DomoCommunityDetailActivity
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.PostCreate
import com.talribex.community.service.model.SubdomoCreate
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.BackendServer
import java.time.Duration

/** A community's page, opened as the app opens it (DomoCommunityDetailActivity and its nav graph). */
@RunWith(RobolectricTestRunner::class)
class CommunityDetailTest {
    private lateinit var server: BackendServer
    private val api get() = DomoServiceProvider.domoService()

    @Before
    fun start() {
        server = CommunityTesting.start()
    }

    /**
     * The community belongs to whichever user is signed in when this runs.
     */
    private fun newCommunity(name: String): String = api.createSubdomo(
        SubdomoCreate(Topic.CULTURE, name, "about books", Uri.parse("https://example.invalid/i.png"))
    ).execute().body()!!.data.id

    private fun post(subdomoId: String, title: String) {
        // body()!! makes the test fail straight away if the post is not created.
        api.createPost(PostCreate(subdomoId, title, 2, emptyList(), null, "text")).execute().body()!!
    }

    /**
     * The page is opened through createIntent, the same entry the app uses.
     */
    private fun open(subdomoId: String) = Robolectric.buildActivity(
        DomoCommunityDetailActivity::class.java,
        DomoCommunityDetailActivity.createIntent(CommunityTesting.app, subdomoId),
    ).setup().get()

    /**
     * The join state is read from the back end, not from the page.
     */
    private fun joined(id: String) = api.getSubdomoDetail(id).execute().body()!!.data.joined

    /** Taps the (debounced) view showing [text]: the nearest clickable one holding it. */
    private fun View.tap(text: String) {
        // Only a visible TextView whose text matches exactly is taken, and from there the nearest
        // ancestor with a click listener gets the click.
        var view: View = find(TextView::class.java) { it.isShown && it.text.toString() == text }!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        // Idling a second first lets a debounced click pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    @Test
    fun pageShowsTheCommunityAndItsPostsAndJoinsThenLeaves() {
        // The owner creates and posts, and then a second user signs in, so the page is seen by
        // someone who is not a member.
        CommunityTesting.signIn(server, "13900010001")
        val name = "Shelf ${System.nanoTime()}"
        val id = newCommunity(name)
        post(id, "First chapter notes")
        CommunityTesting.signIn(server, "13900010002")

        val activity = open(id)
        activity.awaitText(name)
        // The timeline's post rows are Compose.
        ComposeScreens.await("First chapter notes", { listOf(activity.window.decorView) })
        val root = activity.window.decorView
        // Tapping Join is only checked through the back end and through the button's new text.
        root.tap(activity.getString(R.string.join))
        waitFor { joined(id).takeIf { it } }
        activity.awaitText(activity.getString(R.string.joined))

        // Tapping Joined asks for confirmation before leaving, and the dialog's positive button
        // confirms.
        root.tap(activity.getString(R.string.joined))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { (!joined(id)).takeIf { it } }
        activity.awaitText(activity.getString(R.string.join))
    }

    @Test
    fun aRefusedJoinShowsJoinAgain() {
        CommunityTesting.signIn(server, "13900010001")
        val name = "Shelf ${System.nanoTime()}"
        val id = newCommunity(name)
        CommunityTesting.signIn(server, "13900010003")
        // The user has blocked the community, so the back end refuses the join (an HTTP error).
        val target = com.talribex.community.service.model.BlackListSubdomoTarget(id = id)
        api.addBlackList(com.talribex.community.service.model.BlackListIn(listOf(target))).execute()

        val activity = open(id)
        activity.awaitText(name)
        val root = activity.window.decorView
        root.tap(activity.getString(R.string.join))
        // The refused join shows up as the network error toast.
        waitFor { Screens.toastText()?.takeIf { it == activity.getString(R.string.common_error_network) } }
        // A layout pass runs before the texts are read, so the button shows its text after the
        // rollback.
        Screens.layOut(root)
        org.junit.Assert.assertTrue(Screens.texts(root).contains(activity.getString(R.string.join)))
        org.junit.Assert.assertFalse(Screens.texts(root).contains(activity.getString(R.string.joined)))
        // The back end still reports the user as not joined.
        org.junit.Assert.assertFalse(joined(id))
    }
}
