package dalvotia.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import java.time.Duration
import androidx.appcompat.app.AppCompatDelegate
import com.talribex.uikit.next.NextCell
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.settings.AppearanceMode
import sh.tyy.dalvotia.settings.AppearanceModeSettingsActivity
import sh.tyy.dalvotia.storage.AppSettings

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
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<NextCell>(R.id.mode_change_cell).performClick()

        val pickerIntent = shadowOf(settings).nextStartedActivityForResult
        assertEquals(AppearanceModeSettingsActivity::class.java.name, pickerIntent.intent.component!!.className)
        val picker = Robolectric.buildActivity(AppearanceModeSettingsActivity::class.java, pickerIntent.intent).setup().get()
        val options = AppearanceMode.getAllModes()
        optionCell(picker, options.indexOf(AppearanceMode.NIGHT)).performClick()

        val result = shadowOf(picker)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        shadowOf(settings).receiveResult(pickerIntent.intent, result.resultCode, result.resultIntent)

        assertEquals(AppearanceMode.NIGHT, AppSettings.appearanceMode)
        val next = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup().get()
        assertEquals(AppearanceMode.NIGHT.getLabel(next), next.findViewById<NextCell>(R.id.mode_change_cell).detailText)
    }

    private fun optionCell(picker: Activity, index: Int): CheckableOptionCell {
        val cells = mutableListOf<CheckableOptionCell>()
        fun collect(v: android.view.View) {
            if (v is CheckableOptionCell) cells += v
            else if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(picker.window.decorView)
        return cells[index]
    }
}
