package com.talribex.community.avatar

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.tap
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens
import com.talribex.community.communityDetail.Screens.find
import com.talribex.community.usercenter.UserApiProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The avatar editor as the Me tab opens it: picking parts in its closet and saving the outfit. */
@RunWith(RobolectricTestRunner::class)
class AvatarEditorTest {

    private fun open(phone: String): AvatarEditorActivity {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, phone)
        return Robolectric.buildActivity(AvatarEditorActivity::class.java,
            Intent(CommunityTesting.app, AvatarEditorActivity::class.java)).setup().get()
    }

    /** Taps the first part on the closet's shown page whose card shows [label] (its price, or "purchased" for a free one). */
    private fun pick(editor: AvatarEditorActivity, label: String) {
        val part = runCatching {
            waitFor {
                Screens.layOut(editor.window.decorView)
                grids(editor.window.decorView).firstNotNullOfOrNull { grid -> runCatching { CommunityTesting.rowShowing(grid, label) }.getOrNull() }
            }
        }.getOrElse { throw AssertionError("no \"$label\" in ${grids(editor.window.decorView).map { g -> g.adapter?.itemCount.toString() + ":" + Screens.texts(g) }}") }
        tap(part)
    }

    private fun grids(view: android.view.View): List<RecyclerView> = when (view) {
        is AvatarComponentsView -> listOfNotNull(view.find(RecyclerView::class.java))
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { grids(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aFreePartIsSavedAsTheUsersAvatar() {
        val editor = open("13900090001")
        pick(editor, editor.getString(R.string.domo_purchased))
        tap(editor.findViewById(R.id.save_alpha_button))
        val profile = waitFor { UserApiProvider.userService().getProfile().execute().body()!!.data.takeIf { it.avatar != null } }
        assertEquals(1, profile.avatar!!.raw.components.count { it.id.endsWith("-1") })
    }
}
