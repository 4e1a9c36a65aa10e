/*
 * Checks the user page's media grid in two ways. One test signs in as an author, makes a community
 * with two posts, signs in as a second account and hosts PublishMediaFragment for the author's uid
 * in a bare activity. It then waits for the RecyclerView's TimelineAdapter to hold both posts. The
 * other test renders UserPostsMediaContentView directly in a ComposeView, with no posts and a
 * listener that records the chosen category, then taps the AI-creation chip by its text.
 */
package com.talribex.community.media

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.communityDetail.ComposeScreens
import com.talribex.community.service.model.PostCategory
import com.talribex.community.service.model.TimelineViewMode
import com.talribex.community.usercenter.UserCenter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A user's published posts in the grid the user page shows (PublishMediaFragment, as UserDetailFragment makes it). */
@RunWith(RobolectricTestRunner::class)
class UserMediaGridTest {

    @Test
    fun aUsersPostsFillTheirGrid() {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900150001")
        // The author's uid is read before the second sign-in replaces the current user, so the
        // grid shows the author's posts to another viewer.
        val uid = UserCenter.getInstance().user!!.uid
        val id = CommunityTesting.newCommunity()
        val posts = listOf(CommunityTesting.newPost(id, "first"), CommunityTesting.newPost(id, "second"))
        CommunityTesting.signIn(server, "13900150002")

        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        page.supportFragmentManager.beginTransaction().add(android.R.id.content, PublishMediaFragment.newInstance(uid)).commitNow()
        // The value stays null until the adapter holds exactly two posts, so an earlier partial or
        // empty load does not end the wait.
        val grid = waitFor { (page.findViewById<RecyclerView>(R.id.recycler_view).adapter as TimelineAdapter).takeIf { it.posts.size == 2 } }
        // Both sides are compared as sets, so the grid's order does not matter.
        assertEquals(posts.toSet(), grid.posts.map { it.postId }.toSet())
    }

    @Test
    fun aTappedCategoryChipOfTheGridReachesTheListener() {
        CommunityTesting.start()
        var selected: PostCategory? = null
        val listener = object : TimelineActionListener {
            override fun onViewModeSelected(viewMode: TimelineViewMode) {}
            override fun onCategorySelected(category: PostCategory) { selected = category }
            override fun onPostClicked(postId: String) {}
        }
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        page.setContentView(ComposeView(page).apply {
            // Starting from ALL with an empty post list leaves the chip tap as the only thing that
            // can set selected.
            setContent { UserPostsMediaContentView(TimelineViewMode.IMAGE_GALLERY, PostCategory.ALL, emptyList(), listener) }
        })
        ComposeScreens.tap(page.getString(R.string.domo_ai_creation)) { listOf(page.window.decorView) }
        assertEquals(PostCategory.AI_CREATION, selected)
    }
}
