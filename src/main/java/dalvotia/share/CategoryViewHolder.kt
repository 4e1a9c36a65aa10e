/*
 * Holds one category row of a RecyclerView. The isSelected setter restyles the single TextView:
 * selected gives a highlighted background, bold and blue, while unselected gives a plain
 * background, normal weight and grey. text reads or writes the label.
 */
package dalvotia.share

import android.content.res.Resources
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talribex.camera.R

class CategoryViewHolder(itemView: View, val res: Resources) : RecyclerView.ViewHolder(itemView) {
    private val textView: TextView = itemView.findViewById(R.id.text_view)
    /**
     * The setter has no guard, so assigning the same value reapplies the style. A holder reused
     * for another position must set it again.
     */
    var isSelected = false
        set(value) {
            field = value
            if (field) {
                textView.background = res.getDrawable(dalvotia.app.R.drawable.share_textcard_item_category_selected_bg)
                textView.typeface = Typeface.DEFAULT_BOLD
                textView.setTextColor(res.getColor(dalvotia.app.R.color.dimo_static_dodger_blue))
            } else {
                textView.background = res.getDrawable(dalvotia.app.R.drawable.share_textcard_item_category_bg)
                textView.typeface = Typeface.DEFAULT
                textView.setTextColor(res.getColor(dalvotia.app.R.color.dimo_greyish))
            }
        }

    var text: String?
        get() = textView.text.toString()
        set(value) {
            textView.text = value
        }
}
