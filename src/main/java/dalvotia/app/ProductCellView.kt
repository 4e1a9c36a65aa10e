/*
 * Selectable list cell that inflates its layout and maps a title, subtitle, tips and a checked
 * flag onto child views. The checked setter restyles the whole cell: it swaps the checkbox image,
 * sets the title and subtitle text color, and sets the selected background on the root view. The
 * tips row is shown only when tips has text and the cell is checked, and both the tips and checked
 * setters apply that rule.
 */
package dalvotia.app

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

class ProductCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var titleView: TextView
    private var subTitleView: TextView
    private var tipsView: TextView
    private var checkboxView: ImageView
    private var tipsContainer: View
    private var rootView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.product_cell_view, this, true)
        titleView = findViewById(R.id.title)
        subTitleView = findViewById(R.id.sub_title)
        tipsView = findViewById(R.id.tips_text)
        tipsContainer = findViewById(R.id.tips_container)
        checkboxView = findViewById(R.id.checkbox_image_view)
        rootView = findViewById(R.id.root_view)
    }

    var title: String?
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }
    var subTitle: String?
        get() = subTitleView.text.toString()
        set(value) {
            subTitleView.text = value
            // An empty or null subtitle removes the view from the layout rather than leaving a
            // blank line.
            subTitleView.visibility = if (value.isNullOrEmpty()) GONE else VISIBLE
        }
    var tips: String?
        get() = tipsView.text.toString()
        set(value) {
            tipsView.text = value
            // This is evaluated here as well as in the checked setter, so the result is the same
            // whichever of the two is set last.
            tipsContainer.visibility = if (value.isNullOrEmpty() || !checked) GONE else VISIBLE
        }
    var checked: Boolean = false
        set(value) {
            field = value
            checkboxView.setImageResource(if (value) R.drawable.product_checkbox_selected else R.drawable.product_checkbox)
            // Checked cells use white text; unchecked cells use the cell text color resource.
            val textColor = if (value) Color.WHITE else ContextCompat.getColor(context, R.color.product_cell_text_color)
            titleView.setTextColor(textColor)
            subTitleView.setTextColor(textColor)
            tipsContainer.visibility = if (tips.isNullOrEmpty() || !value) GONE else VISIBLE
            rootView.background =
                if (value) ContextCompat.getDrawable(context, R.drawable.product_cell_view_selected_bg) else null
        }
}
