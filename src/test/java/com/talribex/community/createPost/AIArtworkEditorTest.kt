/*
 * Opens the AI artwork editor the way users reach it and builds from it against the server's AI
 * jobs. The path runs from the community page's create intent, through the preselect page and its
 * start button, to the editor, built from the intent the preselect started. Setup waits for the
 * default model's name and types a prompt, so each test starts from a filled editor. The screens
 * lambda covers the editor window plus any dialog showing at the moment it is read.
 */
package com.talribex.community.createPost

import android.app.Activity
import android.os.Looper
import android.view.View
import com.talribex.community.CommunityPreferences
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.tapText
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.communityDetail.ComposeScreens
import com.talribex.community.communityDetail.Screens
import com.talribex.community.createPost.aiArtwork.DomoAIArtworkModelPreselectActivity
import com.talribex.community.usercenter.UserCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.BackendServer
import standin.server.holdAIJobs

/**
 * The AI artwork editor (PostEditorActivity with the ACG page), opened as the AI community's page opens it:
 * create button → model preselect → "start" → editor, against the stand-in's AI jobs.
 */
@RunWith(RobolectricTestRunner::class)
class AIArtworkEditorTest {
    private lateinit var server: BackendServer
    private lateinit var editor: PostEditorActivity
    /**
     * Read again on every call, so dialogs opened later, such as the visibility picker and the
     * queue sheet, are searched too.
     */
    private val screens: () -> List<View> = {
        listOf(editor.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
    }

    @Before
    fun open() {
        server = CommunityTesting.start()
        // nanoTime % 100_000_000 keeps at most eight digits, zero-padded; for example 123456789012
        // gives 56789012, so the number is 13956789012.
        CommunityTesting.signIn(server, "139%08d".format(System.nanoTime() % 100_000_000)) // a new user each test
        CommunityPreferences.isReadAIArtworkAgreement = true // agreed on the first build
        val preselect = Robolectric.buildActivity(DomoAIArtworkModelPreselectActivity::class.java,
            CommunityTesting.tapCreateOnCommunityPage("ai-acg", "AI Anime")).setup().get()
        ComposeScreens.tap(preselect.getString(R.string.domo_start_create_post)) { listOf(preselect.window.decorView) }
        // nextStartedActivity is the intent the preselect's start button sent.
        editor = Robolectric.buildActivity(PostEditorActivity::class.java, shadowOf(preselect).nextStartedActivity).setup().get()
        ComposeScreens.await("acg model 101", screens) // the server's default model
        ComposeScreens.type("", "a cat reading by the window", screens)
    }

    private fun build() = ComposeScreens.tap(editor.getString(R.string.domo_build), screens)

    @Test
    fun aPromptBuildsThePlaceholderPicture() {
        build()
        // A successful build finishes the editor and leaves RESULT_OK.
        waitFor { editor.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        val post = CommunityTesting.myPosts().first()
        assertEquals("a cat reading by the window", post.title)
        val picture = post.images!!.single()
        // The picture must be one the server stored under its uploads path.
        assertTrue(picture.url.toString().startsWith(server.baseUrl + "uploads/"))
        assertEquals(512 to 768, picture.width to picture.height) // the model's portrait default
    }

    @Test
    fun onlyMyselfVisibilityIsPickedButNeedsVip() {
        val onlyMe = editor.getString(R.string.domo_visible_only_myself)
        ComposeScreens.tap(editor.getString(R.string.domo_public), screens)
        // The visibility choices open in a dialog, which is tapped through its own window.
        ShadowDialog.getLatestDialog().window!!.decorView.tapText(onlyMe)
        ComposeScreens.await(onlyMe, screens)
        build()
        // With only-myself picked, the build must be refused with this toast and no post made.
        waitFor { Screens.toastText()?.takeIf { it.contains(editor.getString(R.string.ai_artwork_feature_visible_only_myself)) } }
        assertTrue(CommunityTesting.myPosts().isEmpty())
    }

    @Test
    fun aFullQueueShowsTheQueueSheet() {
        // Holds three jobs for the signed-in user, so a build is met with the queue sheet instead
        // of making a post.
        server.holdAIJobs(UserCenter.getInstance().user!!.uid, 3)
        build()
        ComposeScreens.await(editor.getString(R.string.domo_ai_artwork_queued_exceeded_dialog_title), screens)
        assertTrue(CommunityTesting.myPosts().isEmpty())
    }

    @Test
    fun theBalanceSheetOffersNoAdWhileAdsAreOff() {
        // The sheet is shown directly, without a build, and the idle runs the fragment transaction
        // so that its dialog exists.
        InsufficientBalanceDialogFragment.newInstance(10, 5, false, null).show(editor.supportFragmentManager, "")
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.view_video_button).visibility)
    }
}
