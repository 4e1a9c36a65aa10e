/*
 * Each test drives settings as a user would. It taps a row, takes the for-result intent the row
 * started and builds the picker from that same intent. It then taps an option cell and hands the
 * picker's result code and intent back with receiveResult. Afterwards it checks AppSettings and
 * the effect elsewhere: night mode on a new settings screen and on the main tabs, the main button
 * opening the camera, and the order of books created by hand. Option cells are found by walking
 * the picker's view tree, so each index relies on the picker listing cells in the order of the
 * matching enum or list.
 */
package dalvotia.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import java.time.Duration
import androidx.appcompat.app.AppCompatDelegate
import com.talribex.uikit.next.NextCell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.settings.AppearanceMode
import sh.tyy.dalvotia.settings.AppearanceModeSettingsActivity
import sh.tyy.dalvotia.storage.AppSettings
import android.view.View
import sh.tyy.dalvotia.camera.MainCameraActivity
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.CatalogPosition
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.editor.BookEditorTextCellView
import sh.tyy.dalvotia.editor.CreateBookActivity
import sh.tyy.dalvotia.picker.CreateBookButtonLocationPickerActivity
import sh.tyy.dalvotia.picker.MainButtonPickerActivity
import sh.tyy.dalvotia.tab.MainTabBarActivity

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * The appearance row opens its picker; picking night mode applies it at once, and the settings
     * screen stores it, so the next settings screen (and the next start) shows night mode.
     */
    @Test
    fun appearancePickerSwitchesToNightMode() {
        val app = RuntimeEnvironment.getApplication()
        // A device has been up a while: the debounced rows ignore taps in the first half second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Settings opens over the main tabs (from the Me tab), which follow the change too.
        val tabs = Robolectric.buildActivity(MainTabBarActivity::class.java).setup()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<NextCell>(R.id.mode_change_cell).performClick()

        // nextStartedActivityForResult pops the intent together with its request code, which
        // receiveResult needs to route the answer back.
        val pickerIntent = shadowOf(settings).nextStartedActivityForResult
        assertEquals(AppearanceModeSettingsActivity::class.java.name, pickerIntent.intent.component!!.className)
        // Building the picker from that same intent carries over any extras that settings put on
        // it.
        val picker = Robolectric.buildActivity(AppearanceModeSettingsActivity::class.java, pickerIntent.intent).setup().get()
        val options = AppearanceMode.getAllModes()
        // The index comes from getAllModes(), relying on the picker showing its cells in that
        // order.
        optionCell(picker, options.indexOf(AppearanceMode.NIGHT)).performClick()

        val result = shadowOf(picker)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The picker applies night mode on its own, before settings has received the result.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Delivering the result to settings is what stores the mode, which is checked next.
        shadowOf(settings).receiveResult(pickerIntent.intent, result.resultCode, result.resultIntent)

        assertEquals(AppearanceMode.NIGHT, AppSettings.appearanceMode)
        // A new settings screen reads the stored mode, so its detail text is night mode's label.
        val next = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup().get()
        assertEquals(AppearanceMode.NIGHT.getLabel(next), next.findViewById<NextCell>(R.id.mode_change_cell).detailText)
        // Runs the work the mode change queued on the main looper before the tabs are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(platform.DimensionUtils.isDarkMode(tabs.get()))
        // Destroying the tabs removes them from AppCompat's list of live activities that later
        // night-mode changes are applied to.
        tabs.destroy()
    }

    /** Taps [cell] on a new settings screen, picks option [index] in the picker it opens and hands the pick back. */
    private fun pick(cell: Int, picker: Class<out Activity>, index: Int) {
        // The same one-second idle as above, so the debounced row accepts the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The controller is kept, not just its activity, so it can be destroyed at the end.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        settings.get().findViewById<NextCell>(cell).performClick()
        val request = shadowOf(settings.get()).nextStartedActivityForResult
        assertEquals(picker.name, request.intent.component!!.className)
        val screen = Robolectric.buildActivity(picker, request.intent).setup()
        optionCell(screen.get(), index).performClick()
        // The result is read from the picker's shadow after the tap and delivered to settings,
        // which stores the pick.
        shadowOf(settings.get()).receiveResult(request.intent, shadowOf(screen.get()).resultCode, shadowOf(screen.get()).resultIntent)
        screen.destroy()
        settings.destroy()
    }

    /** Picking the camera as main button makes the main tabs' main button open the camera. */
    @Test
    fun mainButtonPickerMakesTheMainButtonOpenTheCamera() {
        // The index comes from MainButton.values(), relying on the picker listing cells in enum
        // order.
        pick(R.id.main_button_cell, MainButtonPickerActivity::class.java, AppSettings.MainButton.values().indexOf(AppSettings.MainButton.OCR))
        assertEquals(AppSettings.MainButton.OCR, AppSettings.mainButton)

        val tabs = Robolectric.buildActivity(MainTabBarActivity::class.java).setup()
        // The empty loop drains every intent the tabs started during setup, such as the login
        // screen when signed out, so the next read is the main button's.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) {}
        tabs.get().getMainTabButton().performClick()
        assertEquals(MainCameraActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        tabs.destroy()
    }

    /** Picking "last" for new books puts a book created by hand after the ones already there. */
    @Test
    fun createBookPositionPickerPutsNewBooksLast() {
        // The index comes from CatalogPosition.all(), relying on the picker listing cells in that
        // order.
        pick(R.id.create_book_location_cell, CreateBookButtonLocationPickerActivity::class.java, CatalogPosition.all().indexOf(CatalogPosition.LAST))
        assertEquals(CatalogPosition.LAST, AppSettings.createBookButtonLocation)

        // Creates "Walden" first and "Emma" second, and collects each book's orderNumber.
        val order = listOf("Walden", "Emma").map { title ->
            val editor = Robolectric.buildActivity(CreateBookActivity::class.java).setup()
            editor.get().findViewById<BookEditorTextCellView>(R.id.title_cell).value = title
            // The editor's result intent is read right after this tap, so the tap is the step that
            // saves the book.
            editor.get().findViewById<View>(R.id.cover_container).performClick()
            val uuid = shadowOf(editor.get()).resultIntent.getStringExtra("bookUUID")
            editor.destroy()
            // !! fails if the returned uuid names no stored book.
            DatabaseProvider.getDefaultRealm().where(Book::class.java).equalTo("uuid", uuid).findFirst()!!.orderNumber
        }
        // The later book must get the smaller number. For example, if Walden got 5, Emma needs 4
        // or less.
        assertTrue(order[1] < order[0])
    }

    /**
     * The default night mode is static state in this JVM. Resetting it after each test keeps later
     * tests following the system.
     */
    @After
    fun followTheSystem() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    /**
     * Returns the index-th CheckableOptionCell in depth-first, child-order order over the picker's
     * window. It throws IndexOutOfBoundsException if there are fewer cells.
     */
    private fun optionCell(picker: Activity, index: Int): CheckableOptionCell {
        val cells = mutableListOf<CheckableOptionCell>()
        fun collect(v: android.view.View) {
            // A cell's own children are not searched, so a cell nested inside another cell would
            // not be counted.
            if (v is CheckableOptionCell) cells += v
            else if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(picker.window.decorView)
        return cells[index]
    }
}
