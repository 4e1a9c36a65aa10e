/*
 * Lists the OCR languages, preselects the one passed under selectedIdExtra, and on a click returns
 * the chosen language value under resultIdExtra with RESULT_OK before finishing. The extra keys
 * are public, so code outside this class can build the request and read the reply.
 */
package sh.tyy.dalvotia.picker

import android.content.Intent
import android.os.Bundle
import android.view.View
import dalvotia.app.OptionListActivity
import dalvotia.app.R
import sh.tyy.dalvotia.service.OcrService

class OCRLanguagePickerActivity : OptionListActivity() {

    companion object {
        const val selectedIdExtra = "EXTRA_SELECTED_ID"
        const val resultIdExtra = "EXTRA_RESULT_SELECTED_ID"
    }

    override fun getOptions(): List<Option> =
        OcrService.OcrLanguage.getAll().map { Option(it.value, it.getLabel(this)) }

    override fun onClick(v: View) {
        super.onClick(v)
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
        setTitleText(resources.getString(R.string.settings_recolanguage))
        intent.getStringExtra(selectedIdExtra)?.let { id ->
            val index = getOptions().indexOfFirst { it.id == id }
            // An unknown id keeps the default selection rather than storing -1.
            if (index != -1) selectedIndex = index
        }
    }
}
