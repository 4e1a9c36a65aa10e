/*
 * Book picker for merging that returns the chosen book's uuid together with the target id it was
 * launched with.
 */
package sh.tyy.dalvotia.kindle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import dalvotia.app.R
import sh.tyy.dalvotia.picker.BookPickerActivity

class MergeBookPickerActivity : BookPickerActivity() {

    /**
     * The result carries "bookUUID" and the launch target under TARGET_KEY.
     */
    override fun finishWithBookUuid(uuid: String) {
        val intent = Intent()
        intent.putExtra("bookUUID", uuid)
        intent.putExtra(TARGET_KEY, targetId)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationBar.text = resources.getString(R.string.kindle_merge_title)
        val bundle = intent.extras
        // Null only when there are no extras; extras without the key give 0.
        this.targetId = bundle?.getInt(EXTRA_TARGET)

        recyclerView.setEmptyView(emptyView)
    }

    private var targetId: Int? = null

    companion object {
        const val TARGET_KEY = "target"

        const val EXTRA_TARGET = "target"
    }
}
