package sh.tyy.dalvotia.catalog

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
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
        picker.findViewById<TextView>(R.id.create_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cell_write).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val input = AccountTesting.find<InputDialogView>(ShadowDialog.getLatestDialog().window!!.decorView)!!
        input.editText.setText("Economy")
        input.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val catalog = db.realm!!.where(Catalog::class.java).findAll().single()
        assertEquals("Economy", catalog.name)
        assertEquals(catalog.uuid, shadowOf(picker).resultIntent.getStringExtra(CatalogPickerActivity.EXTRA_SELECTED_CATALOG_UUID))
    }
}
