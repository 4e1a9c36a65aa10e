/*
 * Tests four community features against the local back end: the contacts following tab, the paging
 * of the contacts list, joining from a discover topic page, and the notification summary header.
 * Each test starts the SDK in the @Before step, signs users in by phone, and creates any data it
 * needs through the service API as the signed-in user. Screens are then opened either through a
 * navigation graph or by hosting a fragment in a plain AppCompatActivity, and the test polls the
 * main looper until the expected text or back end state appears. Names carry nanoTime so a test
 * can tell its own rows from other tests' data on the same server.
 */
package com.talribex.community

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import android.net.Uri
import android.view.LayoutInflater
import app.ui.binding2.DomoNotificationHeaderViewBinding
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.communityDetail.Screens.awaitText
import com.talribex.community.communityDetail.Screens.find
import com.talribex.community.communityDetail.Screens.texts
import com.talribex.community.discover.DiscoverSubdomoTopicItemFragment
import com.talribex.community.model.Topic
import com.talribex.community.notification.SummaryViewHolder
import com.talribex.community.service.DomoApiClient
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.Comment
import com.talribex.community.service.model.CommentCreate
import com.talribex.community.service.model.PostCreate
import com.talribex.community.service.model.SubdomoCreate
import com.talribex.community.service.model.LoginResult
import com.talribex.community.service.model.UserFollowIn
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.usercenter.model.LoginWay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.BackendServer

/** The community's screens (contacts, discover, search, notifications), opened through their navigation graphs against the stand-in back end. */
@RunWith(RobolectricTestRunner::class)
class CommunityScreensTest {
    /**
     * Used only to read the login code the back end issued for a phone number when signing in.
     */
    private val server = BackendServer.local()
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Starts the SDK and resets its stores before each test; the returned server is not kept.
        CommunityTesting.start()
    }

    private fun signIn(phone: String): LoginResult = CommunityTesting.signIn(server, phone)

    /** A community of the signed-in user (on CULTURE) with one post, so it heads the recently active ones. */
    private fun newCommunity(name: String): Pair<String, String> {
        // Returns the community id paired with the id of its first post, both created as the
        // current user.
        val api = DomoServiceProvider.domoService()
        val id = api.createSubdomo(SubdomoCreate(Topic.CULTURE, name, "about books", Uri.parse("https://example.invalid/i.png")))
            .execute().body()!!.data.id
        return id to api.createPost(PostCreate(id, "Hello from $name", 2, emptyList(), null, "hello")).execute().body()!!.data.postId
    }

    /**
     * commitNow adds the fragment synchronously, so its view exists when the activity is returned.
     */
    private fun host(fragment: androidx.fragment.app.Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    @Test
    fun followingTabListsTheUsersIFollow() {
        // The first user is signed in only to obtain its uid and username; the second user stays
        // signed in and does the following.
        val followed = signIn("13900000001")
        signIn("13900000002")
        DomoServiceProvider.domoService().followUser(UserFollowIn(true, followed.uid)).execute()

        val activity = CommunityTesting.openGraph(R.navigation.contacts_navigation)
        activity.awaitText(activity.getString(R.string.domo_contacts_following))
        // Moves the pager to page index 1 without smooth scrolling, then waits for the followed
        // user's name on it.
        activity.window.decorView.find(ViewPager2::class.java)!!.setCurrentItem(1, false)
        activity.awaitText(followed.username)
    }

    @Test
    fun aNextPageOfContactsIsInsertedAfterTheRowsShown() {
        val adapter = com.talribex.community.contacts.ContactsUserListAdapter()
        val inserted = mutableListOf<Pair<Int, Int>>()
        // Records each range insert, so the test can tell a positioned insert apart from a full
        // refresh.
        adapter.registerAdapterDataObserver(object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart to itemCount }
        })
        // A minimal user whose uid is n and whose name is "user" followed by n.
        fun user(n: Int) = object : com.talribex.community.service.model.UserOutBase {
            override val uid = n
            override val username = "user$n"
            override val avatarIcon: Uri? = null
        }
        adapter.setData(listOf(user(1)))
        adapter.appendUsers(listOf(user(2), user(3)))
        // With one row shown, appending two users must produce one insert at position 1 with a
        // count of 2.
        assertEquals(listOf(1 to 2), inserted)
    }

    @Test
    fun discoverTopicPageListsACommunityAndJoinsIt() {
        // The creator signs in first, so the new community belongs to another account than the one
        // that joins it.
        signIn("13900000003")
        val name = "Discover ${System.nanoTime()}"
        val (id, _) = newCommunity(name)
        signIn("13900000004")

        // Hosted on CULTURE, the topic that newCommunity gives the community.
        val activity = host(DiscoverSubdomoTopicItemFragment.newInstance(Topic.CULTURE))
        activity.awaitText(name)
        // Other tests' communities share the stand-in server: take the row that shows this one.
        val row = activity.window.decorView.find(com.talribex.community.discover.DiscoverSubdomoItemView::class.java) { row -> texts(row).any { it.contains(name) } }!!
        // The join control is tapped on the row found above, not on the first row shown.
        row.findViewById<View>(R.id.joined_image_view).performClick()
        // Polls the community detail until the back end reports it as joined for the signed-in
        // user.
        waitFor { DomoServiceProvider.domoService().getSubdomoDetail(id).execute().body()!!.data.joined.takeIf { it } }
    }

    @Test
    fun notificationSummaryShowsUnreadCommentsAndWhoCommented() {
        val author = signIn("13900000005")
        val (_, postId) = newCommunity("Notes ${System.nanoTime()}")
        val commenter = signIn("13900000006")
        var comment: Comment? = null
        // The success callback stores the comment; the test waits until it has been set.
        DomoApiClient.createComment(CommentCreate(postId, "Nice", null, null), { comment = it }, { t, _ -> throw t })
        waitFor { comment }
        // Switches the session back to the author with the stored login result instead of a fresh
        // phone login.
        UserCenter.getInstance().handleLogin(author, LoginWay.PHONE)
        val center = DomoNotificationCenter.instance
        var loaded = false
        center.refreshNotifications({ loaded = true }, { throw it })
        // refreshNotifications answers asynchronously, so the flag is polled through waitFor.
        waitFor { loaded.takeIf { it } }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val holder = SummaryViewHolder(DomoNotificationHeaderViewBinding.inflate(LayoutInflater.from(activity)))
        // Binds the loaded summary to a freshly inflated header, so only the summary decides the
        // result.
        holder.bindSummary(center.notificationSummary, false)
        val comments = holder.binding.commentCollectionItemView
        // One comment from another user gives the comment row a count of "1".
        assertEquals("1", comments.findViewById<TextView>(R.id.red_dot_view).text.toString())
        assertTrue(comments.findViewById<TextView>(R.id.subtitle_text_view).text.contains(commenter.username))
        // No one voted, so the vote row's dot stays hidden.
        assertEquals(View.GONE, holder.binding.voteCollectionItemView.findViewById<View>(R.id.red_dot_view).visibility)
    }
}

