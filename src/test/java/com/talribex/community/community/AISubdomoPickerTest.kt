/*
 * Shows AISubdomoPickerBottomFragment over CommunityTabBarActivity, taps a choice by its text and
 * checks which activity the tab starts. The text is found among the Compose content of every
 * dialog currently showing. An AI community opens the model preselect screen with that community
 * as its extra. The original-work entry opens OriginalPostEditorActivity.
 */
package com.talribex.community.community

import android.view.View
import com.talribex.community.CommunityTabBarActivity
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.community.ai.AISubdomoPickerBottomFragment
import com.talribex.community.communityDetail.ComposeScreens
import com.talribex.community.createPost.OriginalPostEditorActivity
import com.talribex.community.createPost.aiArtwork.DomoAIArtworkModelPreselectActivity
import com.talribex.community.service.model.SubdomoBase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The AI community picker the community tab shows from its create button (AISubdomoPickerBottomFragment on CommunityTabBarActivity). */
@RunWith(RobolectricTestRunner::class)
class AISubdomoPickerTest {
    private lateinit var tab: CommunityTabBarActivity

    @Before
    fun start() {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900060001")
        tab = Robolectric.buildActivity(CommunityTabBarActivity::class.java).setup().get()
        // The sheet is shown with an empty tag on the tab's fragment manager. The tests reach it
        // through the dialog list, not by its tag.
        AISubdomoPickerBottomFragment().show(tab.supportFragmentManager, "")
    }

    /**
     * The lambda is read again on every call, so it sees the sheet once its dialog has shown.
     */
    private val screens: () -> List<View> = { ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView } }

    @Test
    fun anAICommunityOpensItsModelPicker() {
        // The entry is matched by its displayed text within Compose content.
        ComposeScreens.tap("AI Anime", screens)
        val next = waitFor { shadowOf(tab).nextStartedActivity }
        assertEquals(DomoAIArtworkModelPreselectActivity::class.java.name, next.component!!.className)
        // The started intent carries the chosen community as a Parcelable SubdomoBase, whose id is
        // checked.
        assertEquals("ai-acg", next.getParcelableExtra<SubdomoBase>("extra_subdomo")!!.id)
    }

    @Test
    fun publishingOriginalWorkOpensThePlainEditor() {
        // The entry's label comes from a string resource, so the test follows the current locale.
        ComposeScreens.tap(tab.getString(R.string.domo_publish_original_dynamics), screens)
        val next = waitFor { shadowOf(tab).nextStartedActivity }
        assertEquals(OriginalPostEditorActivity::class.java.name, next.component!!.className)
    }
}
