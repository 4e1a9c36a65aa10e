/*
 * Shows the appearance choices as a single-pick option list and applies the tapped one to the
 * whole app. onCreate turns the caller's integer into a preselected row. onClick lets the base
 * handler run first, then reads selectedIndex and returns the mode's integer as the activity
 * result. It then switches the default night mode, sends a local broadcast announcing the change
 * and closes the screen.
 */
package sh.tyy.dalvotia.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dalvotia.app.OptionListActivity
import dalvotia.app.R
import sh.tyy.dalvotia.trdsdk.StatisticsTracker

class AppearanceModeSettingsActivity : OptionListActivity() {
    object AppearanceChangedAction {
        /**
         * Local broadcast action that other screens can register for to learn the mode changed.
         */
        const val actionChanged = "sh.tyy.dalvotia.appearance.changed"
    }

    companion object {
        const val extraSelectedId = "EXTRA_SELECTED_ID"
        const val extraResultSelectedId = "EXTRA_RESULT_SELECTED_ID"

        /**
         * Fixed order shared by getOptions, onClick and onCreate, so a row position maps to the
         * same mode everywhere.
         */
        private val modes = AppearanceMode.getAllModes()
    }

    /**
     * Each option id is the mode's integer as text, so NIGHT becomes "2".
     */
    override fun getOptions(): List<OptionListActivity.Option> {
        return modes.map { appearanceMode ->
            OptionListActivity.Option(
                appearanceMode.value.toString(),
                appearanceMode.getLabel(this)
            )
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)

        // A null or out-of-range index returns early, leaving the screen open with no result set
        // and the mode unchanged.
        val index = selectedIndex
        if (index == null) {
            return
        }
        val appearanceMode = modes.getOrNull(index)
        if (appearanceMode == null) {
            return
        }

        // The result carries the integer rather than the enum, so a caller can decode it with
        // AppearanceMode.fromValue.
        val data = Intent()
        data.putExtra(extraResultSelectedId, appearanceMode.value)
        this.setResult(Activity.RESULT_OK, data)
        // setDefaultNightMode is app-wide for AppCompat activities, not limited to this screen.
        when (appearanceMode) {
            AppearanceMode.FOLLOWSYS -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
            AppearanceMode.DAY -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            AppearanceMode.NIGHT -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
        }

        // Tell other screens that the appearance mode has changed
        val intent = Intent()
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        intent.action = AppearanceChangedAction.actionChanged

        localBroadcastManager.sendBroadcast(intent)

        this.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setTitleText(this.resources.getString(R.string.setting_mode))

        // A missing extra defaults to 0, which maps to FOLLOWSYS. An unknown value leaves no row
        // preselected.
        val selectedValue = this.intent.getIntExtra(extraSelectedId, 0)
        val appearanceMode = AppearanceMode.fromValue(selectedValue)
        if (appearanceMode != null) {
            val index = modes.indexOf(appearanceMode)
            if (index != -1) {
                this.selectedIndex = index
            }
        }

        StatisticsTracker.reportEnterIntoModeSwitchButton()
    }
}
