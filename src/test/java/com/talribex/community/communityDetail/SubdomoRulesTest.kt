/*
 * Checks a community's rules against the test back end. Each test signs in, creates a new
 * community through the API and then drives the rules pages through their classic views. The rules
 * the server holds are read back through fetchSubdomoRules. The editor and sort sheets are dialog
 * fragments: they are found by walking the fragment managers and laid out by hand before their
 * views are read. Every tap first lets pending main-looper work run, then clicks, then idles so
 * that whatever the click posted also runs.
 */
package com.talribex.community.communityDetail

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.ReorderCallback
import com.talribex.community.communityDetail.Screens.awaitText
import com.talribex.community.communityDetail.Screens.find
import com.talribex.community.communityDetail.subdomoRules.SubdomoRulesDetailActivity
import com.talribex.community.model.Topic
import com.talribex.community.navigationStackActivity.DomoCommunityDetailActivity
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.SubdomoCreate
import com.talribex.community.service.model.SubdomoRuleCreate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.BackendServer
import java.time.Duration

/** A community's rules: the moderator's rules page (SubdomoRulesManageActivity, as the manage page starts it) with its editor and sort sheet, and the pages that show them. */
@RunWith(RobolectricTestRunner::class)
class SubdomoRulesTest {
    /**
     * Kept so that the error test can sign in again as another user on the same server.
     */
    private lateinit var server: BackendServer
    /**
     * A getter, so each use asks DomoServiceProvider for the service again instead of holding one
     * instance.
     */
    private val api get() = DomoServiceProvider.domoService()
    private lateinit var id: String

    @Before
    fun start() {
        server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900030001")
        // The nanoTime suffix gives each run's community a different name.
        id = api.createSubdomo(SubdomoCreate(Topic.CULTURE, "Rules ${System.nanoTime()}", "about books", Uri.parse("https://example.invalid/i.png")))
            .execute().body()!!.data.id
    }

    /**
     * Titles in the order the server returns them; the tests compare these lists to check saves
     * and reordering.
     */
    private fun titles() = api.fetchSubdomoRules(id).execute().body()!!.data.rules.map { it.title }

    private fun open(): AppCompatActivity =
        Robolectric.buildActivity(SubdomoRulesManageActivity::class.java, SubdomoRulesManageActivity.newIntent(CommunityTesting.app, id)).setup().get()

    private fun tap(view: View) {
        // Running one second of main-looper time first lets delayed work due in that time finish
        // before the click; the idle afterwards runs what the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The newest sheet shown (the rule editor or the sort sheet) and its views. */
    private fun sheet(activity: AppCompatActivity): View {
        // A dialog fragment can sit under another fragment's childFragmentManager, so the search
        // recurses into every fragment.
        fun all(fm: androidx.fragment.app.FragmentManager): List<DialogFragment> =
            fm.fragments.flatMap { listOfNotNull(it as? DialogFragment) + all(it.childFragmentManager) }
        // lastOrNull takes the newest showing dialog, so a sheet opened over another one is the
        // one returned.
        val dialog = waitFor { all(activity.supportFragmentManager).lastOrNull { it.dialog?.isShowing == true } }
        // Measured and laid out at 1080x1920 so that the sheet's views have a size before they are
        // read or clicked.
        return dialog.dialog!!.window!!.decorView.also { Screens.layOut(it) }
    }

    /**
     * The id can name a wrapper: find returns the view itself if it is an EditText, otherwise its
     * first EditText descendant.
     */
    private fun View.field(id: Int) = findViewById<View>(id).find(EditText::class.java)!!

    @Test
    fun aRuleIsAddedThenEdited() {
        val activity = open()
        // The create button may not be shown at once, so the test waits until it exists and is
        // shown before tapping it.
        waitFor { activity.findViewById<View>(R.id.create_button)?.takeIf { it.isShown } }
        tap(activity.findViewById(R.id.create_button))
        var editor = sheet(activity)
        editor.field(R.id.title_edit_text_view).setText("Be kind")
        tap(editor.findViewById(R.id.save_alpha_button))
        waitFor { titles().takeIf { it == listOf("Be kind") } }
        activity.awaitText("Be kind")

        val row = activity.window.decorView.find(android.widget.TextView::class.java) { it.text.toString() == "Be kind" }!!
        var clickable: View = row
        // The click listener may sit on a parent of the title's TextView, so the walk climbs until
        // it reaches a view that has one.
        while (!clickable.hasOnClickListeners()) clickable = clickable.parent as View
        tap(clickable)
        editor = sheet(activity)
        assertEquals("Be kind", editor.field(R.id.title_edit_text_view).text.toString())
        editor.field(R.id.title_edit_text_view).setText("Be very kind")
        tap(editor.findViewById(R.id.save_alpha_button))
        waitFor { titles().takeIf { it == listOf("Be very kind") } }
        activity.awaitText("Be very kind")
    }

    @Test
    fun theSortSheetSavesANewOrder() {
        // Both rules are added through the API, so the server order starts as First, Second.
        for (title in listOf("First", "Second")) api.addSubdomoRule(SubdomoRuleCreate(id, title, "", false, "")).execute()
        val activity = open()
        activity.awaitText("Second")
        tap(activity.findViewById(R.id.edit_button))
        val sort = sheet(activity)
        // The sheet's list is used only once both rows are in its adapter.
        val list = waitFor { sort.findViewById<RecyclerView>(R.id.recycler_view).takeIf { it.adapter?.itemCount == 2 } }
        // What a drag of the first row below the second does.
        (list.adapter as ReorderCallback.ReorderListener).moveItem(0, 1)
        tap(sort.findViewById(R.id.save_button))
        // Moving row 0 below row 1 must be saved as the reversed order.
        waitFor { titles().takeIf { it == listOf("Second", "First") } }
    }

    @Test
    fun theRulesShowOnTheRulesPageAndTheAboutTab() {
        api.addSubdomoRule(SubdomoRuleCreate(id, "Be kind", "", false, "")).execute()
        // The rules page, as the post editor opens it.
        val rules = Robolectric.buildActivity(SubdomoRulesDetailActivity::class.java, SubdomoRulesDetailActivity.createIntent(CommunityTesting.app, id, "Rules")).setup()
        rules.get().awaitText("Be kind")
        // The community page's About tab (closed after, so that its post list stops drawing).
        val page = Robolectric.buildActivity(DomoCommunityDetailActivity::class.java, DomoCommunityDetailActivity.createIntent(CommunityTesting.app, id)).setup()
        // The TabLayout and its second tab are created after setup, so the tab is looked up again
        // until getTabAt(1) is not null.
        waitFor { page.get().window.decorView.find(TabLayout::class.java)?.getTabAt(1) }.select()
        page.get().awaitText("Be kind")
        page.destroy()
    }

    @Test
    fun aRuleWithoutTitleOrARefusedSaveShowsItsError() {
        val activity = open()
        waitFor { activity.findViewById<View>(R.id.create_button)?.takeIf { it.isShown } }
        tap(activity.findViewById(R.id.create_button))
        val editor = sheet(activity)
        // Saving with an empty title must show the empty-title toast.
        tap(editor.findViewById(R.id.save_alpha_button))
        assertEquals(activity.getString(R.string.subdomo_rule_title_can_not_empty), Screens.toastText())

        editor.field(R.id.title_edit_text_view).setText("Be kind")
        // Signed in as a different user from the one who made the community, so the save is
        // refused. The refusal must show as the network error toast, the editor must stay open,
        // and no rule may be stored.
        CommunityTesting.signIn(server, "13900030002")
        tap(editor.findViewById(R.id.save_alpha_button))
        waitFor { Screens.toastText()?.takeIf { it == activity.getString(R.string.common_error_network) } }
        assertTrue(editor.isShown)
        assertEquals(emptyList<String>(), titles())
    }
}
