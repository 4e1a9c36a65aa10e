/*
 * Tests a moderator's community settings: the Manage menu, the info editor, the topic picker and
 * the post limits page. @Before starts the server, signs in the first user and creates a
 * community. Each test reads the result back through getSubdomoDetail. Screens come either from
 * the intents the page starts or from start, which passes the community id as "subdomoId". Refused
 * saves are provoked by signing in a second user, and the tests then check that the UI shows the
 * stored values again.
 */
package com.talribex.community.communityDetail

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.tapText
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens.awaitText
import com.talribex.community.communityDetail.Screens.find
import com.talribex.community.createcommunity.SubdomoTopicPickerActivity
import com.talribex.community.model.Topic
import com.talribex.community.picker.TagView
import com.talribex.community.picker.TopicPickerView
import com.talribex.community.navigationStackActivity.DomoCommunityDetailActivity
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.model.PostType
import com.talribex.community.service.model.allowedPostTypes
import com.talribex.community.service.model.PostingLimitType
import com.talribex.community.service.model.SubdomoCreate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.BackendServer
import java.time.Duration

/** A moderator's settings of a community: its manage page, info editor and post limits. */
@RunWith(RobolectricTestRunner::class)
class CommunitySettingsTest {
    private lateinit var server: BackendServer
    private val api get() = DomoServiceProvider.domoService()
    private lateinit var id: String

    @Before
    fun start() {
        server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900020001")
        id = api.createSubdomo(SubdomoCreate(Topic.CULTURE, "Club ${System.nanoTime()}", "about books", Uri.parse("https://example.invalid/i.png")))
            .execute().body()!!.data.id
    }

    /**
     * Each call fetches the community again, so waitFor sees changes as they land.
     */
    private fun detail() = api.getSubdomoDetail(id).execute().body()!!.data

    /**
     * tap idles a second both before and after, so debounced clicks pass and the switch animations
     * finish.
     */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A tap on a com.suke SwitchButton (its click listener is a no-op) comes from its onTouchEvent as toggle(),
        // which reports the change when the animation ends.
        if (view is com.suke.widget.SwitchButton) view.toggle() else view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Any settings screen can be started directly with the id in its "subdomoId" extra.
     */
    private fun <T : android.app.Activity> start(type: Class<T>) =
        Robolectric.buildActivity(type, android.content.Intent(CommunityTesting.app, type).putExtra("subdomoId", id)).setup().get()

    /** The community's page with its Manage menu open. */
    private fun openManage() = Robolectric.buildActivity(DomoCommunityDetailActivity::class.java,
        DomoCommunityDetailActivity.createIntent(CommunityTesting.app, id)).setup().get().also { page ->
        page.awaitText(page.getString(R.string.manage))
        // action_button opens the Manage menu once the page shows the Manage text.
        tap(page.findViewById(R.id.action_button))
    }

    @Test
    fun manageOpensTheInfoEditorWhichSavesTheDescription() {
        val page = openManage()
        // The menu's cells appear later, so the test waits for the info cell before tapping it.
        waitFor { page.findViewById<View>(R.id.cell_edit_information) }
        tap(page.findViewById(R.id.cell_edit_information))
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(CommunityInfoEditorActivity::class.java.name, intent.component!!.className)

        val editor = Robolectric.buildActivity(CommunityInfoEditorActivity::class.java, intent).setup().get()
        // The editor shows the stored description before it gets edited.
        editor.awaitText("about books")
        editor.findViewById<View>(R.id.edit_text_view).find(EditText::class.java)!!.setText("about novels")
        tap(editor.findViewById(R.id.save_button))
        // The back end has to hold the new text, and only then does the test wait for the editor
        // to close.
        waitFor { detail().description.takeIf { it == "about novels" } }
        waitFor { editor.isFinishing.takeIf { it } }
    }

    @Test
    fun manageTopicsSavesTheCommunitysTopic() {
        val page = openManage()
        // The cell is awaited and tapped in one step, and the picker is built from the intent the
        // page started.
        tap(waitFor { page.findViewById<View>(R.id.cell_topics) })
        val picker = Robolectric.buildActivity(SubdomoTopicPickerActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val topics = picker.findViewById<TopicPickerView>(R.id.topic_picker_view)
        // The picker starts with the community's current topic selected.
        waitFor { topics.selectedTopics.takeIf { it == listOf(Topic.CULTURE) } }
        // The current topic is unticked first and then the other one ticked, so only the new topic
        // is saved.
        tap(topics.find(TagView::class.java) { it.isChecked }!!)
        tap(topics.find(TagView::class.java) { it.boundTag?.id == Topic.FUNNY.raw }!!)
        picker.window.decorView.tapText(picker.getString(R.string.save))
        // The topic is stored as its raw value.
        waitFor { detail().topic.takeIf { it == Topic.FUNNY.raw } }
        waitFor { picker.isFinishing.takeIf { it } }
    }

    @Test
    fun anEmptyDescriptionOrARefusedSaveShowsItsErrorAndKeepsTheEditor() {
        val editor = start(CommunityInfoEditorActivity::class.java)
        editor.awaitText("about books")
        val text = editor.findViewById<View>(R.id.edit_text_view).find(EditText::class.java)!!
        // Saving an empty description shows the lower bound error; the editor is not sent
        // anywhere.
        text.setText("")
        tap(editor.findViewById(R.id.save_button))
        assertEquals(editor.getString(R.string.subdomo_description_lower_bound_limit_error), Screens.toastText())

        // Someone no longer moderating (the back end refuses): the network error shows, the editor stays.
        text.setText("about novels")
        // Signing in as another user makes the next save go out under a session that the back end
        // refuses.
        CommunityTesting.signIn(server, "13900020002")
        tap(editor.findViewById(R.id.save_button))
        waitFor { Screens.toastText()?.takeIf { it == editor.getString(R.string.common_error_network) } }
        assertFalse(editor.isFinishing)
        // The stored description is still the one from @Before.
        assertEquals("about books", detail().description)
    }

    /** The community's settings have come (the "everyone" cell is checked from them). */
    private fun loaded(limits: android.app.Activity) =
        waitFor { limits.findViewById<com.talribex.community.mod.ModSettingsCheckableItemView>(R.id.post_limit_everyone_cell).takeIf { it.isChecked } }

    @Test
    fun postLimitsSaveTheAllowedTypesAndWhoMayPost() {
        val limits = start(CreatePostLimitsActivity::class.java)
        loaded(limits)
        // Switching images off has to remove IMAGE from the types stored on the back end.
        tap(limits.findViewById(R.id.image_switch))
        waitFor { detail().allowedPostTypes().takeIf { PostType.IMAGE !in it } }
        // Picking the mod-only cell has to change the stored posting limit and check that cell.
        tap(limits.findViewById(R.id.post_limit_mod_only_cell))
        waitFor { detail().postingLimit.takeIf { it == PostingLimitType.MOD_ONLY } }
        waitFor { limits.findViewById<com.talribex.community.mod.ModSettingsCheckableItemView>(R.id.post_limit_mod_only_cell).takeIf { it.isChecked } }
    }

    @Test
    fun theLastAllowedTypeCannotBeTurnedOff() {
        val limits = start(CreatePostLimitsActivity::class.java)
        loaded(limits)
        // Images and links are turned off in turn, and before each next tap the test waits until
        // the text switch is enabled again.
        for (switch in listOf(R.id.image_switch, R.id.link_switch)) {
            tap(limits.findViewById(switch))
            waitFor { limits.findViewById<View>(R.id.text_switch).takeIf { it.isEnabled } }
        }
        // Text is now the only type the community allows.
        waitFor { detail().allowedPostTypes().takeIf { it == listOf(PostType.TEXT) } }
        val text = limits.findViewById<com.suke.widget.SwitchButton>(R.id.text_switch)
        // The switch stays on and nothing changes on the back end, so the last allowed type stays
        // allowed.
        tap(text)
        assertTrue(text.isChecked)
        assertEquals(listOf(PostType.TEXT), detail().allowedPostTypes())
    }

    @Test
    fun aRefusedPostTypeChangePutsTheSwitchBack() {
        val limits = start(CreatePostLimitsActivity::class.java)
        loaded(limits)
        // Someone no longer moderating (the back end refuses): the switch shows the stored setting again.
        CommunityTesting.signIn(server, "13900020002")
        val image = limits.findViewById<com.suke.widget.SwitchButton>(R.id.image_switch)
        // The refused change shows the network error toast.
        tap(image)
        waitFor { Screens.toastText()?.takeIf { it == limits.getString(R.string.common_error_network) } }
        // The switch has to show checked and be enabled again, which matches the stored setting.
        waitFor { image.takeIf { it.isChecked && it.isEnabled } }
        // The back end still allows images.
        assertTrue(PostType.IMAGE in detail().allowedPostTypes())
    }
}
