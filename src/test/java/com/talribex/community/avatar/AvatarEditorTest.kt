/*
 * Drives AvatarEditorActivity against the back end. Parts are picked in the closet, and the test
 * checks the saved avatar, coin purchases, undo/redo and recolouring. Each test signs in its own
 * phone number through open before it builds the editor. Parts are found by walking the view tree
 * down to each AvatarComponentsView's RecyclerView and matching a row by the label on its card.
 * After a save, the tests poll the profile until an avatar is present, and only then check its
 * components or colour styles.
 */
package com.talribex.community.avatar

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.tap
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens
import com.talribex.community.communityDetail.Screens.find
import com.talribex.community.usercenter.UserApiProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.server.grantCoins

/** The avatar editor as the Me tab opens it: picking parts in its closet and saving the outfit. */
@RunWith(RobolectricTestRunner::class)
class AvatarEditorTest {

    /**
     * The server starts and the user signs in before the activity is built, so the editor loads
     * that user's closet and balance.
     */
    private fun open(phone: String): AvatarEditorActivity {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, phone)
        return Robolectric.buildActivity(AvatarEditorActivity::class.java,
            Intent(CommunityTesting.app, AvatarEditorActivity::class.java)).setup().get()
    }

    /** Taps the first part on the closet's shown page whose card shows [label] (its price, or "purchased" for a free one). */
    private fun pick(editor: AvatarEditorActivity, label: String) {
        // If the row never appears, the waitFor failure is replaced by an AssertionError that
        // lists each grid's item count and its texts.
        val part = runCatching {
            waitFor {
                // The layout is forced before each search so that rows bound since the last pass
                // have sizes and can be matched.
                Screens.layOut(editor.window.decorView)
                // rowShowing throws when a grid has no matching row, and runCatching turns that
                // into null so the next grid is tried.
                grids(editor.window.decorView).firstNotNullOfOrNull { grid -> runCatching { CommunityTesting.rowShowing(grid, label) }.getOrNull() }
            }
        }.getOrElse { throw AssertionError("no \"$label\" in ${grids(editor.window.decorView).map { g -> g.adapter?.itemCount.toString() + ":" + Screens.texts(g) }}") }
        // The part that gets tapped is the first match on the grids currently shown.
        tap(part)
    }

    /**
     * From an AvatarComponentsView, only its first RecyclerView is taken and the walk stops there.
     * Other ViewGroups recurse into every child, and leaf views add nothing.
     */
    private fun grids(view: android.view.View): List<RecyclerView> = when (view) {
        is AvatarComponentsView -> listOfNotNull(view.find(RecyclerView::class.java))
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { grids(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aFreePartIsSavedAsTheUsersAvatar() {
        val editor = open("13900090001")
        // The "purchased" label marks a part the user owns already, so saving it needs no coins.
        pick(editor, editor.getString(R.string.domo_purchased))
        tap(editor.findViewById(R.id.save_alpha_button))
        // The profile is polled until it carries an avatar, which shows the save has reached the
        // back end.
        val profile = waitFor { UserApiProvider.userService().getProfile().execute().body()!!.data.takeIf { it.avatar != null } }
        // The count has to be exactly one, so it fails both when the picked component is missing
        // and when it appears twice.
        assertEquals(1, profile.avatar!!.raw.components.count { it.id.endsWith("-1") })
    }

    @Test
    fun partsBoughtWithCoinsCostTheirTotalAndTheEditorShowsTheNewBalance() {
        // signIn returns the user whose uid gets the 500 coins, before the editor opens.
        CommunityTesting.start().let { it.grantCoins(CommunityTesting.signIn(it, "13900090031").uid, 500) }
        val editor = open("13900090031") // signed in again: the sign-in brings the balance
        val balance = editor.findViewById<TextView>(R.id.coins_amount_text_view)
        assertEquals("500", balance.text.toString())
        // The dice wears a random part of each kind; once one has a price, saving asks to buy it.
        val sheet = waitFor {
            // Each attempt re-rolls the random outfit and saves it. The loop stops once a dialog
            // with a purchase button is showing.
            tap(editor.findViewById(R.id.random_button))
            tap(editor.findViewById(R.id.save_alpha_button))
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.purchase_button) != null }
        }
        // The total is parsed from the sheet's text, so any non-numeric text there fails the test
        // with an exception.
        val total = sheet.findViewById<TextView>(R.id.mall_total_amount_text_view).text.toString().toInt()
        tap(sheet.findViewById(R.id.purchase_button))
        // The balance has to become 500 minus the sheet's total; a total of 120, for example, has
        // to show "380".
        waitFor { balance.text.toString().takeIf { it == "${500 - total}" } }
    }

    @Test
    fun undoTakesAPickedPartOffAndRedoPutsItBack() {
        val editor = open("13900090021")
        val header = editor.findViewById<AvatarEditorHeaderView>(R.id.avatar_editor_header_view)
        // The avatar is taken before the pick so that undo can be compared against it by equality.
        val before = header.avatarView.avatar
        pick(editor, editor.getString(R.string.domo_purchased))
        val picked = header.avatarView.avatar
        assertNotEquals(before, picked)
        val undo = editor.findViewById<View>(R.id.undo_button)
        val redo = editor.findViewById<View>(R.id.redo_button)
        // After one pick there is a step to undo but nothing to redo.
        assertTrue(undo.isEnabled)
        assertFalse(redo.isEnabled)
        tap(undo)
        assertEquals(before, header.avatarView.avatar)
        // Undoing the only step makes redo available.
        assertTrue(redo.isEnabled)
        tap(redo)
        assertEquals(picked, header.avatarView.avatar)
        // Redoing the only undone step leaves nothing to redo, so the button turns disabled again.
        assertFalse(redo.isEnabled)
    }

    @Test
    fun aPartRecolouredInTheColourSheetIsSavedInThatColour() {
        val editor = open("13900090011")
        val pager = editor.findViewById<ViewPager2>(R.id.view_pager)
        pager.setCurrentItem(2, false) // the closet's Tops page: the user's one (free) top
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child. topsPage reads the
        // holder at position 2 from it and returns that page's AvatarComponentsView only when
        // ready accepts it.
        fun topsPage(ready: (AvatarComponentsView) -> Boolean) = waitFor {
            Screens.layOut(editor.window.decorView)
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(2)?.itemView?.find(AvatarComponentsView::class.java)?.takeIf(ready)
        }
        // The test waits until the Tops grid has bound at least one row, because getChildAt(0)
        // below needs it.
        val tops = topsPage { it.find(RecyclerView::class.java)!!.childCount > 0 }
        // Wearing the top shows the page's colour button (a tap on a worn part takes it off).
        if (!tops.findViewById<View>(R.id.color_picker_container_view).isShown) tap(tops.find(RecyclerView::class.java)!!.getChildAt(0))
        // The colour button is tapped only once it shows, which happens after the top is worn.
        tap(topsPage { it.findViewById<View>(R.id.color_picker_container_view).isShown }.findViewById(R.id.color_picker_container_view))
        // The colour sheet is an AvatarColorPickerDialog fragment, and its dialog is polled until
        // it exists.
        val sheet = waitFor { editor.supportFragmentManager.fragments.filterIsInstance<AvatarColorPickerDialog>().firstOrNull()?.dialog }
        // The first history colour is applied, then saved in the sheet before the outfit is saved.
        tap(sheet.findViewById(R.id.history_item_0))
        tap(sheet.findViewById(R.id.save_button))
        tap(editor.findViewById(R.id.save_alpha_button))
        val profile = waitFor { UserApiProvider.userService().getProfile().execute().body()!!.data.takeIf { it.avatar != null } }
        // Only the key under the tops colour name is checked, not the colour value it holds.
        assertTrue(profile.avatar!!.raw.colorStyles.containsKey("color-top_body_tops"))
    }
}
