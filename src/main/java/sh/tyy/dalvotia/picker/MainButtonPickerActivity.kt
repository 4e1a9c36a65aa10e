/*
 * Lets the user pick one main button setting from a list and hands the choice back to the caller.
 * MainButtonContract starts this activity with the current value's raw id. onCreate then
 * preselects the matching row. onClick returns the chosen row's id with RESULT_OK and closes, and
 * the contract turns that id back into a MainButton.
 */
package sh.tyy.dalvotia.picker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import dalvotia.app.OptionListActivity
import dalvotia.app.R
import sh.tyy.dalvotia.storage.AppSettings

class MainButtonPickerActivity : OptionListActivity() {

    companion object {
        private const val selectedIdExtra = "EXTRA_SELECTED_ID"
        private const val resultIdExtra = "EXTRA_RESULT_SELECTED_ID"
    }

    /**
     * Yields null when the picker is cancelled, comes back without an intent, or the result lacks
     * the id extra.
     */
    class MainButtonContract : ActivityResultContract<AppSettings.MainButton, AppSettings.MainButton?>() {

        override fun createIntent(context: Context, input: AppSettings.MainButton): Intent {
            val intent = Intent(context, MainButtonPickerActivity::class.java)
            intent.putExtra(selectedIdExtra, input.raw)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): AppSettings.MainButton? {
            if (resultCode == RESULT_OK && intent != null) {
                return intent.getStringExtra(resultIdExtra)?.let { AppSettings.MainButton.fromRaw(it) }
            }
            return null
        }
    }

    override fun getOptions(): List<Option> =
        AppSettings.MainButton.values().map { Option(it.raw, it.getLabel(this)) }

    override fun onClick(v: View) {
        super.onClick(v)
        // getOrNull skips an index outside the option list instead of throwing, so nothing is
        // returned and the picker stays open.
        selectedIndex?.let { index ->
            getOptions().getOrNull(index)?.id?.let { id ->
                val intent = Intent()
                intent.putExtra(resultIdExtra, id)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(resources.getString(R.string.settings_main_button))
        intent.getStringExtra(selectedIdExtra)?.let { id ->
            val index = getOptions().indexOfFirst { option -> option.id == id }
            // An id that matches no option gives -1, which leaves the default selection untouched.
            if (index != -1) {
                selectedIndex = index
            }
        }
    }
}
