/*
 * Follows a model from the AI community's preselect list to the editor. Tapping model 102 must
 * start AIArtworkModelDetailActivity, and that page's start button must start PostEditorActivity
 * with init_ai_model_id 102. Each intent is taken from the shadow's nextStartedActivity and built
 * into a real activity, so the steps run one activity at a time. Finally the editor, opened from
 * that intent, must show model 102's name.
 */
package com.talribex.community.createPost

import com.talribex.community.CommunityPreferences
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.communityDetail.ComposeScreens
import com.talribex.community.createPost.aiArtwork.DomoAIArtworkModelPreselectActivity
import com.talribex.community.createPost.aiArtwork.model.AIArtworkModelDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A model's page, opened from the AI community's model preselect, starts the editor on that model. */
@RunWith(RobolectricTestRunner::class)
class AIArtworkModelDetailTest {

    @Test
    fun aPickedModelsPageStartsTheEditorWithIt() {
        CommunityTesting.signIn(CommunityTesting.start(), "13900090001")
        val preselect = Robolectric.buildActivity(DomoAIArtworkModelPreselectActivity::class.java,
            CommunityTesting.tapCreateOnCommunityPage("ai-acg", "AI Anime")).setup().get()
        ComposeScreens.tap("acg model 102") { listOf(preselect.window.decorView) }
        // The list tap may start the page later, so the test waits until the preselect has started
        // an activity.
        val opened = waitFor { shadowOf(preselect).nextStartedActivity }
        assertEquals(AIArtworkModelDetailActivity::class.java.name, opened.component!!.className)

        val detail = Robolectric.buildActivity(AIArtworkModelDetailActivity::class.java, opened).setup().get()
        ComposeScreens.tap(detail.getString(R.string.domo_start_create_post)) { listOf(detail.window.decorView) }
        val editor = waitFor { shadowOf(detail).nextStartedActivity }
        assertEquals(PostEditorActivity::class.java.name, editor.component!!.className)
        // The default 0 makes a missing extra fail the assertion rather than pass.
        assertEquals(102, editor.getIntExtra("init_ai_model_id", 0))

        // The editor asks the server for that model's settings and works on it, not on the default model (101).
        CommunityPreferences.isReadAIArtworkAgreement = true
        val page = Robolectric.buildActivity(PostEditorActivity::class.java, editor).setup().get()
        ComposeScreens.await("acg model 102", { listOf(page.window.decorView) })
    }
}
