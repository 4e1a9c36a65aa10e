package sh.tyy.dalvotia.catalog

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talribex.uikit.dialog.InputDialogView
import dalvotia.app.DimoApplication
import dalvotia.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import sh.tyy.dalvotia.database.Catalog
import sh.tyy.dalvotia.database.DatabaseSetup
import sh.tyy.dalvotia.database.EmptyOverride
import sh.tyy.dalvotia.editor.createBook

@RunWith(RobolectricTestRunner::class)
@Config(application = DimoApplication::class)
class CatalogPickerTest {
    private fun find(v: View): InputDialogView? = v as? InputDialogView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    @Test
    fun aCatalogWrittenInThePickerIsMadeAndPicked() {
        val app = RuntimeEnvironment.getApplication()
        DatabaseSetup.initRealm(app)
        val db = EmptyOverride(app)
        db.realm!!.executeTransaction { it.deleteAll() }
        val book = db.createBook(app, "Walden", "", "", "", null)

        val picker = Robolectric.buildActivity(CatalogPickerActivity::class.java,
            Intent(app, CatalogPickerActivity::class.java).putExtra(CatalogPickerActivity.EXTRA_BOOK_UUID, book.uuid)).setup().get()
        picker.findViewById<TextView>(R.id.create_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cell_write).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val input = find(ShadowDialog.getLatestDialog().window!!.decorView)!!
        input.editText.setText("Economy")
        input.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val catalog = db.realm!!.where(Catalog::class.java).findAll().single()
        assertEquals("Economy", catalog.name)
        assertEquals(catalog.uuid, shadowOf(picker).resultIntent.getStringExtra(CatalogPickerActivity.EXTRA_SELECTED_CATALOG_UUID))
    }
}
