/*
 * Lists every CatalogPosition as an option whose id is its raw value as a string, preselects the
 * option matching the id passed in, and returns the id of the option the user clicks as an OK
 * result.
 */
package sh.tyy.dalvotia.picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import dalvotia.app.OptionListActivity
import dalvotia.app.R
import sh.tyy.dalvotia.database.CatalogPosition

/**
 * Activity for user to change the position of create book button
 */
class CreateBookButtonLocationPickerActivity : OptionListActivity() {
    companion object {
        /**
         * An extra contains the selected id of catalog position
         */
        const val EXTRA_SELECTED_ID = "EXTRA_SELECTED_ID"

        /**
         * An extra contains the result of catalog position selection
         */
        const val EXTRA_RESULT_SELECTED_ID = "EXTRA_RESULT_SELECTED_ID"
    }

    override fun getOptions(): List<OptionListActivity.Option> {
        return CatalogPosition.all().map {
            OptionListActivity.Option(it.rawValue.toString(), it.getLabel(this))
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        selectedIndex?.let {
            // getOptions is rebuilt on each call, so selectedIndex maps to the right id only while
            // CatalogPosition.all() keeps the same order.
            getOptions().getOrNull(it)?.id?.let { i ->
                val intent = Intent().apply {
                    putExtra(EXTRA_RESULT_SELECTED_ID, i)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(resources.getString(R.string.settings_create_book_location))
        intent.getStringExtra(EXTRA_SELECTED_ID)?.let { id ->
            val index = getOptions().indexOfFirst { it.id == id }
            // An id not among the options gives -1, leaving selectedIndex unchanged.
            if (index != -1) {
                selectedIndex = index
            }
        }
    }
}
