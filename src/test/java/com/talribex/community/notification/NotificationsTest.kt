/*
 * Checks the notification tab against the backend: the comment and vote collections, the unread
 * counts kept by the server and by DomoNotificationCenter, reply text, and how
 * NotificationTabAdapter follows conversation-list callbacks. onMyPost creates a post as one user,
 * acts on it as another, then restores the author's session, so the tab is read by the post's
 * owner. summary() reads the server's own counts with the current user's token, which shows
 * whether opening a list cleared a count on the server and not only in the app. The last two tests
 * call the adapter's callbacks directly with ConversationInfo objects.
 */
package com.talribex.community.notification

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.DomoNotificationCenter
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens
import com.talribex.community.communityDetail.Screens.awaitText
import com.talribex.community.communityDetail.Screens.find
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.ServiceFactory
import com.talribex.community.service.model.CommentCreate
import com.talribex.community.service.model.PostCreate
import com.talribex.community.service.model.PostVote
import com.talribex.community.tabBar.MainTabBarView
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.usercenter.model.LoginWay
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.BackendServer

/** The comment and vote notification lists, opened from the notification tab, and the unread counts they clear. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    /**
     * Assigned in start before each test, since every test signs in against it.
     */
    private lateinit var server: BackendServer
    /**
     * A getter, so each call uses the service for whoever is signed in at that moment.
     */
    private val api get() = DomoServiceProvider.domoService()

    @Before
    fun start() {
        server = CommunityTesting.start()
    }

    /**
     * Built from the current user's token, so it must be called while the post's author is signed
     * in.
     */
    private fun summary() = ServiceFactory.getAuthService(UserCenter.getInstance().user!!.token).getCollectionNotifications(0, 20).execute().body()!!.data

    /** [act] by a second user on a post of the first; then the first is signed in again. */
    private fun onMyPost(me: String, other: String, act: (String) -> Unit): String {
        val author = CommunityTesting.signIn(server, me)
        val post = api.createPost(PostCreate(CommunityTesting.newCommunity(), "My post", 2, emptyList(), null, "hello")).execute().body()!!.data.postId
        val actor = CommunityTesting.signIn(server, other)
        act(post)
        // Reinstates the author session returned by signIn, so everything after this runs as the
        // post's owner; the actor's username is returned for the caller.
        UserCenter.getInstance().handleLogin(author, LoginWay.PHONE)
        return actor.username
    }

    @Test
    fun theCommentsRowOpensTheCommentAndClearsItsBadge() {
        onMyPost("13900090001", "13900090002") { api.createComment(CommentCreate(it, "Nice work", null, null)).execute() }
        // What the center's poll brings (it polls from the first tab shown; here another test's may have started it).
        var polled = false
        // The failure callback rethrows, so a failed refresh fails the test instead of leaving
        // polled false.
        DomoNotificationCenter.instance.refreshNotifications({ polled = true }, { throw it })
        waitFor { polled.takeIf { it } }
        val tab = CommunityTesting.openTab(MainTabBarView.TabType.NOTIFICATION)
        val row = waitFor { tab.window.decorView.find(View::class.java) { it.id == R.id.comment_collection_item_view && it.isShown } }
        // The badge must read 1, for the single comment the other user left.
        waitFor { row.findViewById<TextView>(R.id.red_dot_view).takeIf { it.isShown && it.text.toString() == "1" } }
        CommunityTesting.tap(row)
        tab.awaitText("Nice work")
        // The server's count is checked first, then the center's cached summary, which may update
        // later; both must reach zero.
        waitFor { summary().unreadCommentCount.takeIf { it == 0 } }
        waitFor { DomoNotificationCenter.instance.notificationSummary?.unreadCommentCount?.takeIf { it == 0 } }
    }

    @Test
    fun theVotesLinkListsTheUpvoteAndClearsItsCount() {
        onMyPost("13900090003", "13900090004") { api.votePost(PostVote(it, 1)).execute() }
        // A deep link opens the vote list directly instead of a tapped row.
        val tab = CommunityTesting.openTab(MainTabBarView.TabType.NOTIFICATION, "brandoneinapp://vote-notifications")
        tab.awaitText("My post")
        waitFor { summary().unreadVoteCount.takeIf { it == 0 } }
    }

    @Test
    fun aReplyNamesTheReplierOnce() {
        val author = CommunityTesting.signIn(server, "13900090005")
        val post = api.createPost(PostCreate(CommunityTesting.newCommunity(), "My post", 2, emptyList(), null, "hello")).execute().body()!!.data.postId
        val commenter = CommunityTesting.signIn(server, "13900090006")
        val comment = api.createComment(CommentCreate(post, "First", null, null)).execute().body()!!.data.id
        UserCenter.getInstance().handleLogin(author, LoginWay.PHONE)
        // With the author signed in, the reply is made a child of the commenter's comment through
        // the fourth argument, so the commenter receives a reply notification.
        api.createComment(CommentCreate(post, "Thanks", null, comment)).execute()
        // The commenter is made current so the tab shows the commenter's notifications.
        UserCenter.getInstance().handleLogin(commenter, LoginWay.PHONE)
        var polled = false
        DomoNotificationCenter.instance.refreshNotifications({ polled = true }, { throw it })
        waitFor { polled.takeIf { it } }
        val tab = CommunityTesting.openTab(MainTabBarView.TabType.NOTIFICATION)
        CommunityTesting.tap(waitFor { tab.window.decorView.find(View::class.java) { it.id == R.id.comment_collection_item_view && it.isShown } })
        tab.awaitText("Thanks")
        // Splitting on "U/<author>" and counting the pieces minus one gives how often the name
        // appears; for example "Reply U/x: Thanks" splits into two pieces, so one occurrence.
        val text = tab.window.decorView.find(TextView::class.java) { it.id == R.id.description_text_view && it.text.contains("Thanks") }!!.text.toString()
        // "Reply U/<replier>: Thanks", the name once
        assertEquals(text, 1, text.split("U/${author.username}").size - 1)
    }

    @Test
    fun aChangeToSeveralConversationsRedrawsEachOfThem() {
        CommunityTesting.signIn(server, "13900090007")
        val tab = CommunityTesting.openTab(MainTabBarView.TabType.NOTIFICATION)
        val adapter = waitFor { tab.window.decorView.find(RecyclerView::class.java) { it.adapter is NotificationTabAdapter } }.adapter as NotificationTabAdapter
        // As the IM kit tells it: two conversations, then a change to both.
        val chats = listOf("Ann", "Bob").map { ConversationInfo().apply { id = it; title = it } }
        // The adapter is given the list objects themselves, so later edits to their titles are
        // what the range-change call reports.
        adapter.onDataSourceChanged(chats)
        tab.awaitText("Bob")
        chats.forEach { it.title += " again" }
        // A range starting at 0 with 2 items covers both rows, so both titles must redraw.
        adapter.onItemRangeChanged(0, 2)
        tab.awaitText("Ann again")
        tab.awaitText("Bob again")
    }

    @Test
    fun aConversationInsertedIntoTheSourceIsShownAndOneRemovedIsGone() {
        CommunityTesting.signIn(server, "13900090008")
        val tab = CommunityTesting.openTab(MainTabBarView.TabType.NOTIFICATION)
        val adapter = waitFor { tab.window.decorView.find(RecyclerView::class.java) { it.adapter is NotificationTabAdapter } }.adapter as NotificationTabAdapter
        // As the IM kit tells it: its list of conversations, then one added to that list and one taken from it.
        val chats = mutableListOf(ConversationInfo().apply { id = "Ann"; title = "Ann" })
        adapter.onDataSourceChanged(chats)
        tab.awaitText("Ann")
        // Each change is made to the shared list before the adapter is told of it, with the
        // matching index: 1 for the appended Bob and, below, 0 for the removed Ann.
        chats += ConversationInfo().apply { id = "Bob"; title = "Bob" }
        adapter.onItemInserted(1)
        tab.awaitText("Bob")
        chats.removeAt(0)
        adapter.onItemRemoved(0)
        // The window is laid out on each try, so the removed row has left the view tree before the
        // texts are read.
        waitFor { Screens.layOut(tab.window.decorView); Screens.texts(tab.window.decorView).none { it == "Ann" }.takeIf { it } }
    }
}
