package com.talribex.community.im

import android.view.View
import com.talribex.community.CommunityTesting
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens.awaitText
import com.talribex.community.communityDetail.Screens.find
import com.talribex.community.tabBar.MainTabBarView
import com.tencent.qcloud.tuikit.tuichat.TUIC2CChatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** IM as the app's start sets it up (AppBootstrap): "send message" on a user's page opens the chat with that user. */
@RunWith(RobolectricTestRunner::class)
class ImStartTest {
    @Test
    fun sendMessageOnAUserPageOpensTheChat() {
        val server = CommunityTesting.start()
        val other = CommunityTesting.signIn(server, "13900076001")
        CommunityTesting.signIn(server, "13900076002")
        // The link's path ends with the uid, so the page opened is the first account's profile.
        val page = CommunityTesting.openTab(MainTabBarView.TabType.NOTIFICATION, "brandoneinapp://u/${other.uid}")
        page.awaitText(other.username)
        // Drains every queued started activity, so the read after the tap sees only the chat it
        // starts.
        while (shadowOf(CommunityTesting.app).nextStartedActivity != null) Unit
        // The isShown filter picks the visible send_message_button, and !! fails the test if there
        // is none.
        CommunityTesting.tap(page.window.decorView.find(View::class.java) { it.id == R.id.send_message_button && it.isShown }!!)
        val chat = shadowOf(CommunityTesting.app).nextStartedActivity
        assertEquals(TUIC2CChatActivity::class.java.name, chat.component!!.className)
        // The chat is keyed by the other user's uid, passed as a string.
        assertEquals(other.uid.toString(), chat.getStringExtra("chatId"))
    }
}
