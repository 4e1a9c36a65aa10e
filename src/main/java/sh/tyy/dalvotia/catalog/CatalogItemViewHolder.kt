/*
 * Binds one catalog row: it sets and reads the label and shows or hides a check mark. The check
 * mark's visibility is the row's only checked state, so isChecked reads back exactly what
 * setChecked last wrote.
 */
package sh.tyy.dalvotia.catalog

import android.view.View
import android.widget.TextView
import dalvotia.app.R
import sh.tyy.dalvotia.common.OutlineViewHolder

class CatalogItemViewHolder(itemView: View) : OutlineViewHolder(itemView) {

    private val checkedImageView = itemView.findViewById<View>(R.id.checked_image_view)
    private val textView = itemView.findViewById<TextView>(R.id.text_view)
    private val separatorView = itemView.findViewById<View>(R.id.separator_view)

    /**
     * Returns the separator, not the text view, as the content view.
     */
    override val contentView: View get() {
        return separatorView
    }

    val text: String?
        get() = textView?.text?.toString()

    fun setText(text: String?) {
        textView.text = text
    }

    val isChecked: Boolean
        get() = checkedImageView.visibility == View.VISIBLE

    fun setChecked(checked: Boolean) {
        checkedImageView.visibility = if (checked) View.VISIBLE else View.GONE
    }
}
