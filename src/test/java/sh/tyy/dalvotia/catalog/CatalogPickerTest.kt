/*
 * Drives the catalog picker and catalog manager screens against a fresh database holding one book,
 * then reads Realm directly to check catalog names, order and the picker's result. Each test
 * creates the book, and for the manager its catalogs inside one transaction, then starts the
 * activity with the book's UUID as an extra. It presses the screen's buttons and dialog controls
 * in the order a user would. The main looper is idled after steps that post work, such as opening
 * a dialog or the first load, before the views that work produces are looked up.
 */
package sh.tyy.dalvotia.catalog

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.talribex.uikit.dialog.InputDialogView
import dalvotia.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sh.tyy.dalvotia.database.Catalog
import sh.tyy.dalvotia.database.CatalogRepository
import sh.tyy.dalvotia.editor.createBook
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app

@RunWith(RobolectricTestRunner::class)
class CatalogPickerTest {
    @Test
    fun aCatalogWrittenInThePickerIsMadeAndPicked() {
        val db = AccountTesting.emptyDatabase()
        val book = db.createBook(app, "Walden", "", "", "", null)

        val picker = Robolectric.buildActivity(CatalogPickerActivity::class.java,
            Intent(app, CatalogPickerActivity::class.java).putExtra(CatalogPickerActivity.EXTRA_BOOK_UUID, book.uuid)).setup().get()
        // Create opens a sheet, and its write cell opens a second dialog holding the name input,
        // which exists only after the looper is idled.
        picker.findViewById<TextView>(R.id.create_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cell_write).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val input = AccountTesting.find<InputDialogView>(ShadowDialog.getLatestDialog().window!!.decorView)!!
        input.editText.setText("Economy")
        input.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // single() throws on zero or several catalogs, so this also proves that confirming made
        // exactly one.
        val catalog = db.realm!!.where(Catalog::class.java).findAll().single()
        assertEquals("Economy", catalog.name)
        // The picker's result must carry the UUID of the catalog it just made, so creating also
        // picks it.
        assertEquals(catalog.uuid, shadowOf(picker).resultIntent.getStringExtra(CatalogPickerActivity.EXTRA_SELECTED_CATALOG_UUID))
    }

    /** The book's catalog manager (its catalog list's edit): a row's edit button renames it, done saves. */
    @Test
    fun aCatalogRenamedInTheManagerIsSaved() {
        val db = AccountTesting.emptyDatabase()
        val book = db.createBook(app, "Walden", "", "", "", null)
        db.realm!!.executeTransaction { CatalogRepository.createCatalog(app, "Economy", book, true, it) }

        // The manager takes the book's UUID under the literal key "bookUUID", not a constant as
        // the picker does.
        val manager = Robolectric.buildActivity(CatalogManagerActivity::class.java,
            Intent(app, CatalogManagerActivity::class.java).putExtra("bookUUID", book.uuid)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The list is measured and laid out at 1080×1920 so that row 0 has a view holder to find.
        val list = manager.findViewById<RecyclerView>(R.id.recycler_view).apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(sh.tyy.dalvotia.R.id.edit_button).performClick()
        val input = AccountTesting.find<InputDialogView>(ShadowDialog.getLatestDialog().window!!.decorView)!!
        input.editText.setText("Where I Lived")
        input.confirmButton.performClick()
        // The check comes only after done, the step the test's doc names as the one that saves.
        manager.findViewById<TextView>(R.id.complete_button).performClick()

        // A one-item list also proves renaming made no second catalog.
        assertEquals(listOf("Where I Lived"), db.realm!!.where(Catalog::class.java).findAll().map { it.name })
    }

    /** In the manager a catalog dragged to another row keeps its new place once done. */
    @Test
    fun aCatalogDraggedInTheManagerKeepsItsPlace() {
        val db = AccountTesting.emptyDatabase()
        val book = db.createBook(app, "Walden", "", "", "", null)
        // Catalogs are created in the order Economy, Reading, Sounds inside one transaction.
        db.realm!!.executeTransaction { r -> listOf("Economy", "Reading", "Sounds").forEach { CatalogRepository.createCatalog(app, it, book, true, r) } }

        val manager = Robolectric.buildActivity(CatalogManagerActivity::class.java,
            Intent(app, CatalogManagerActivity::class.java).putExtra("bookUUID", book.uuid)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        AccountTesting.drag(manager.findViewById(R.id.recycler_view), 0, 2)
        manager.findViewById<TextView>(R.id.complete_button).performClick()

        // Dragging row 0 to row 2 lifts Economy out and moves Reading and Sounds up one place, so,
        // starting from creation order, sorting by orderNumber must give Reading, Sounds, Economy.
        assertEquals(listOf("Reading", "Sounds", "Economy"),
            db.realm!!.where(Catalog::class.java).sort("orderNumber").findAll().map { it.name })
    }

    /** A catalog deleted in the manager stays off its list when the screen comes back before done. */
    @Test
    fun aCatalogDeletedInTheManagerStaysOffTheListOnReturn() {
        val db = AccountTesting.emptyDatabase()
        val book = db.createBook(app, "Walden", "", "", "", null)
        db.realm!!.executeTransaction { r -> listOf("Economy", "Reading").forEach { CatalogRepository.createCatalog(app, it, book, true, r) } }

        val screen = Robolectric.buildActivity(CatalogManagerActivity::class.java,
            Intent(app, CatalogManagerActivity::class.java).putExtra("bookUUID", book.uuid)).setup()
        val manager = screen.get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = manager.findViewById<RecyclerView>(R.id.recycler_view).apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        // Tapping row 0 selects it for the toolbar's delete, and the alert's positive button
        // confirms.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        manager.findViewById<View>(R.id.toolbar_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Cycling pause, stop, start and resume acts as leaving the screen and coming back before
        // done; the same list view is checked afterwards.
        screen.pause().stop().start().resume()
        shadowOf(Looper.getMainLooper()).idle()

        // Two catalogs minus the deleted one leaves one row.
        assertEquals(1, list.adapter!!.itemCount)
    }

    /** A long imported chapter keeps the name limit's characters; one of emoji alone makes no catalog. */
    @Test
    fun anImportedCatalogNameKeepsTheLimitAndAnEmojiOnlyNameMakesNone() {
        val db = AccountTesting.emptyDatabase()
        val book = db.createBook(app, "Walden", "", "", "", null)
        // "Economy" repeated four times is 28 characters; the second name is an escaped emoji.
        db.realm!!.executeTransaction { r -> listOf("Economy".repeat(4), "\uD83D\uDCDA").forEach { CatalogRepository.createCatalog(app, it, book, true, r) } }

        // take() keeps the whole 28 characters when the limit is 28 or more and cuts to the limit
        // otherwise. The single expected name shows that the emoji-only name made no catalog.
        assertEquals(listOf("Economy".repeat(4).take(Catalog.getNameLengthLimit(app))),
            db.realm!!.where(Catalog::class.java).findAll().map { it.name })
    }
}
