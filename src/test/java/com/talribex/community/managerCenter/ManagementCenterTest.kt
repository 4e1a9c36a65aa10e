/*
 * Checks a community's mod queue as its moderator opens it from the community page's manage menu.
 * openQueue sets up the data: the moderator creates a community and a post, a second account
 * reports the post for fraud, and the moderator signs back in and opens the queue. The id and
 * postId fields it fills are then used by each test. The tests drive removal sheets, search,
 * status filtering and content tags through the UI, then check the outcome against the server's
 * mod queue list. One test checks the night colours of the status bands instead.
 */
package com.talribex.community.managerCenter

import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.tap
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.communityDetail.ComposeScreens
import com.talribex.community.communityDetail.Screens
import com.talribex.community.communityDetail.Screens.awaitText
import com.talribex.community.createcommunity.DomoCountingEditTextView
import com.talribex.community.mod.PostRemoveReasonBottomFragment
import com.talribex.community.mod.PostRemoveReasonDescriptionFragment
import com.talribex.community.navigationStackActivity.DomoCommunityDetailActivity
import com.talribex.community.report.ReportType
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.ModPostStatusIn
import com.talribex.community.service.model.ModProcessStatus
import com.talribex.community.service.model.ModProcessStatusUpdate
import com.talribex.community.service.model.ReportBase
import com.talribex.community.communityDetail.tag.ContentTagPickerBottomFragment
import com.talribex.community.service.model.CommunityTagPermissionType
import com.talribex.community.service.model.SubdomoTagColor
import com.talribex.community.service.model.SubdomoTagCreate
import com.talribex.community.share.PostShareAction
import com.talribex.uikit.SearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The mod queue of a community, opened from its manage page as a moderator opens it. */
@RunWith(RobolectricTestRunner::class)
class ManagementCenterTest {
    /**
     * Set by openQueue, so it has to be called before a test reads the id.
     */
    private lateinit var id: String
    private lateinit var postId: String

    /** A community whose post "Cheap watches" was reported; its moderator's mod queue, open. */
    private fun openQueue(phone: Long): FragmentActivity {
        val server = CommunityTesting.start()
        // The moderator account is the given number, and the reporter is the next one.
        // openQueue(13900030001) uses …001 and …002, and the tests space their numbers by 10 so
        // the pairs never overlap.
        CommunityTesting.signIn(server, "$phone")
        id = CommunityTesting.newCommunity()
        postId = CommunityTesting.newPost(id, "Cheap watches")
        CommunityTesting.signIn(server, "${phone + 1}")
        // The report comes from the second account, so the post enters the moderator's queue.
        DomoServiceProvider.domoService().reportPost(ReportBase(postId, ReportType.FRAUD.raw, null, emptyList())).execute()
        // Signing back in makes the moderator the session for everything that follows.
        CommunityTesting.signIn(server, "$phone")

        val page = Robolectric.buildActivity(DomoCommunityDetailActivity::class.java,
            DomoCommunityDetailActivity.createIntent(CommunityTesting.app, id)).setup().get()
        // The "manage" label only appears once the page has loaded for a moderator, so the taps
        // after it have a menu to act on.
        page.awaitText(page.getString(R.string.manage))
        tap(page.findViewById(R.id.action_button))
        // The menu's mod centre cell appears after the action button is tapped, so it is polled
        // for.
        tap(waitFor { page.findViewById<View>(R.id.cell_mod_center) })
        ComposeScreens.await("Cheap watches", views(page))
        return page
    }

    /**
     * Returns a lambda, so each Compose lookup reads the window's decor view again.
     */
    private fun views(page: FragmentActivity) = { listOf(page.window.decorView) }

    @Test
    fun aReportedPostIsRemovedWithAReasonAndTheSheetCloses() {
        val page = openQueue(13900030001)
        ComposeScreens.tap(page.getString(R.string.domo_remove), views(page))

        val sheet = waitFor { sheets(page).firstOrNull() }
        // More than one row means the removal reasons have loaded.
        val picker = waitFor { sheet.dialog?.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.adapter!!.itemCount > 1 } }
        // Laying out the tree creates the view holders that findViewHolderForAdapterPosition
        // needs.
        Screens.layOut(picker.rootView)
        picker.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        tap(sheet.dialog!!.findViewById(R.id.confirm_button))

        // The sheet has closed once no PostRemoveReasonBottomFragment is left.
        waitFor { sheets(page).isEmpty().takeIf { it } }
        // Lists page 0, size 20, newest first, with only REMOVED posts, which must be exactly the
        // reported one.
        val removed = DomoServiceProvider.domoService().listModQueuePosts(id, 0, 20, "NEWEST", listOf(ModProcessStatus.REMOVED.name), null, null)
            .execute().body()!!.data
        assertEquals(listOf(postId), removed.map { it.postId })
    }

    @Test
    fun aPostRemovedWithTheModeratorsOwnWordsClosesBothSheets() {
        val page = openQueue(13900030021)
        ComposeScreens.tap(page.getString(R.string.domo_remove), views(page))
        val sheet = waitFor { sheets(page).firstOrNull() }
        val picker = waitFor { sheet.dialog?.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.adapter!!.itemCount > 1 } }
        Screens.layOut(picker.rootView)
        // rowShowing gives the row whose text is the "other reason" string.
        CommunityTesting.rowShowing(picker, page.getString(R.string.domo_other_reason)).performClick()

        // The description sheet is a child of the reason sheet, and it is used through its dialog.
        val words = waitFor { sheet.childFragmentManager.fragments.filterIsInstance<PostRemoveReasonDescriptionFragment>().firstOrNull()?.dialog }
        words.findViewById<DomoCountingEditTextView>(R.id.edit_text_view).editText.setText("Sells fakes")
        tap(words.findViewById(R.id.confirm_button))

        waitFor { sheets(page).isEmpty().takeIf { it } }
        val removed = DomoServiceProvider.domoService().listModQueuePosts(id, 0, 20, "NEWEST", listOf(ModProcessStatus.REMOVED.name), null, null)
            .execute().body()!!.data.single()
        // The words typed become the reason text of the post's last mod history entry.
        assertEquals("Sells fakes", removed.lastModHistory?.reasonText)
    }

    @Test
    fun theModSearchFindsACommunityPostByItsTitle() {
        val page = openQueue(13900030011)
        tap(page.findViewById(R.id.search_button))
        val search = waitFor { page.findViewById<SearchView>(R.id.search_view) }
        // The post is absent before typing, so showing it afterwards proves the query found it.
        assertFalse("Cheap watches" in ComposeScreens.texts(page.window.decorView))
        search.editText.setText("watches")
        ComposeScreens.await("Cheap watches", views(page))
    }

    @Test
    fun theFilterWithRemovedAddedListsTheUnprocessedAndTheRemovedPosts() {
        val page = openQueue(13900030031)
        val removed = CommunityTesting.newPost(id, "Fake bags")
        // The second post is removed straight through the service, so only the filter can bring it
        // into view.
        DomoServiceProvider.domoService().updateModPostStatus(ModPostStatusIn(listOf(removed), ModProcessStatusUpdate.REMOVED, null, null, null)).execute()
        // Removed ticked in the Filter's menu (whose dropdown runs frames forever here), as its tap hands it to the queue.
        page.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<DomoManagementCenterFragment>().single()
            .onStatusFilterChanged(ModProcessStatus.REMOVED)
        ComposeScreens.await("Fake bags", views(page))
        // The reported post is still unprocessed and still listed beside the removed one.
        assertTrue("Cheap watches" in ComposeScreens.texts(page.window.decorView))
    }

    /** At night a handled post's Approved or Removed band keeps its label and its "By" line readable. */
    @Test
    @Config(qualifiers = "night")
    fun theStatusBandsLabelAndByLineReadAtNight() {
        // In the night configuration the colours resolve to their night values.
        val c = RuntimeEnvironment.getApplication()
        listOf(R.color.domo_post_log_view_bg_approved_mod_status, R.color.domo_post_log_view_bg_removed_mod_status).map { c.getColor(it) }.forEach { band ->
            assertTrue(ColorUtils.calculateContrast(c.getColor(R.color.domo_text_black_and_white), band) >= 4.5)
            // The 40% alpha by-line colour is blended onto the band before being measured against
            // it.
            assertTrue(ColorUtils.calculateContrast(ColorUtils.compositeColors(c.getColor(R.color.domo_text_black_and_white_with_alpha_40), band), band) >= 2.3)
        }
    }

    /**
     * The removal sheets sit two child fragment managers below the activity's fragments, so both
     * levels are flattened.
     */
    private fun sheets(page: FragmentActivity) = page.supportFragmentManager.fragments.flatMap { f ->
        f.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
    }.filterIsInstance<PostRemoveReasonBottomFragment>()

    @Test
    fun aContentTagChosenFromTheModSearchsShareSheetIsPutOnThatPost() {
        val page = openQueue(13900030041)
        // The tag is created before searching, so the picker lists it.
        DomoServiceProvider.domoService().addSubdomoTag(SubdomoTagCreate(id, "Fakes", SubdomoTagColor.BLUE, CommunityTagPermissionType.ALL)).execute()
        tap(page.findViewById(R.id.search_button))
        waitFor { page.findViewById<SearchView>(R.id.search_view) }.editText.setText("watches")
        ComposeScreens.await("Cheap watches", views(page))
        // The post's share sheet, and its content tag option chosen.
        val search = page.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<DomoModCenterSearchFragment>().single()
        // Calls the same handlers the more button and the sheet option use, opening the share
        // sheet and then the tag picker.
        search.onMoreClick(postId)
        search.onOptionClick(PostShareAction.CONTENT_TAG)

        val picker = waitFor { search.childFragmentManager.fragments.filterIsInstance<ContentTagPickerBottomFragment>().firstOrNull()?.dialog }
        val sheet = { listOf(picker.window!!.decorView) }
        ComposeScreens.tap("Fakes", sheet)
        ComposeScreens.tap(page.getString(R.string.domo_confirm), sheet)
        // The picker's dialog closes once the confirmed tag is applied.
        waitFor { (!picker.isShowing).takeIf { it } }
        // The post stays UNPROCESSED, so it is the single entry in that list and carries the tag.
        val post = DomoServiceProvider.domoService().listModQueuePosts(id, 0, 20, "NEWEST", listOf(ModProcessStatus.UNPROCESSED.name), null, null)
            .execute().body()!!.data.single()
        assertEquals(listOf("Fakes"), post.subdomoTags.map { it.name })
    }
}
