/*
 * Holds the views of one catalog row: a text label, an edit button and a check-box image. The
 * checked state is kept in a field, so callers can read it back without inspecting the drawable.
 * Click handling comes from outside through the two listener setters, and the row's owner decides
 * what a tap means.
 */
package sh.tyy.dalvotia.catalog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talribex.camera.R

class CatalogCellViewHolder(private val context: Context, itemView: View): RecyclerView.ViewHolder(itemView) {

    private val textView: TextView = itemView.findViewById(R.id.text_view)

    private val editButton: View = itemView.findViewById(sh.tyy.dalvotia.R.id.edit_button)

    private val checkBox: ImageView = itemView.findViewById(sh.tyy.dalvotia.R.id.check_box_image_view)

    private var checked = false

    fun getText(): String? {
        return textView.text.toString()
    }

    fun isChecked(): Boolean {
        return checked
    }

    fun setCheckBoxClickListener(listener: View.OnClickListener) {
        checkBox.setOnClickListener(listener)
    }

    /**
     * Updates the field and swaps the image in the same call, so isChecked agrees with whatever
     * image was last set here.
     */
    fun setChecked(isChecked: Boolean) {
        checked = isChecked
        checkBox.setImageDrawable(ContextCompat.getDrawable(context,
            if (isChecked) sh.tyy.dalvotia.R.drawable.pick else sh.tyy.dalvotia.R.drawable.base_manager_cell_check_off)
        )
    }

    fun setEditClickListener(listener: View.OnClickListener) {
        editButton.setOnClickListener(listener)
    }

    fun setText(text: String?) {
        textView.text = text
    }
}
