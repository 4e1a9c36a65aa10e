/*
 * Creates a content tag through the moderator's tag page and checks it twice: once in the back
 * end, once in the page's list. The test signs in, makes a new community and opens the navigation
 * graph on its id. It then taps create, fills the name field in the editor dialog and saves, all
 * through Compose semantics. The screens lambda is read again on every poll, so a dialog that
 * opens after a tap is searched as well.
 */
package com.talribex.community.communityDetail

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.service.DomoServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A moderator's content-tag page (content_tag_manage_navigation, as the manage page navigates to it) and its tag editor. */
@RunWith(RobolectricTestRunner::class)
class ContentTagManageTest {
    @Test
    fun aSavedTagShowsInTheList() {
        CommunityTesting.signIn(CommunityTesting.start(), "13900050001")
        val id = CommunityTesting.newCommunity()
        val activity: AppCompatActivity = CommunityTesting.openGraph(R.navigation.content_tag_manage_navigation, bundleOf("subdomo_id" to id))
        val screens: () -> List<View> = {
            listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        }
        ComposeScreens.tap(activity.getString(R.string.common_create), screens)
        // The name field is found by its placeholder text; type climbs from that node to the
        // nearest ancestor that accepts SetText.
        ComposeScreens.type(activity.getString(R.string.content_tag_name_is_null), "Reviews", screens)
        ComposeScreens.tap(activity.getString(R.string.save), screens)
        // singleOrNull gives null unless exactly one tag exists, so this reads the name only once
        // the one saved tag is there.
        assertEquals("Reviews", waitFor { DomoServiceProvider.domoService().getSubdomoTags(id, null).execute().body()!!.data.tags.singleOrNull() }.name)
        waitFor { ShadowDialog.getShownDialogs().none { it.isShowing }.takeIf { it } }
        // Only the activity window is searched here, after every dialog has closed, so the match
        // must come from the list and not from the editor.
        ComposeScreens.await("Reviews", { listOf(activity.window.decorView) })
    }
}
