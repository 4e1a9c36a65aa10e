/*
 * Custom RelativeLayout that inflates view_weread_book into itself and shows the noteCount
 * property in its note count text view.
 */
package sh.tyy.dalvotia.weread

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import dalvotia.app.R

class WeReadBookView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val noteCountText: TextView

    /**
     * The setter writes the value straight to the label: 3 shows "3", and null shows empty text.
     */
    var noteCount: Int? = null
        set(value) {
            field = value
            if (value == null) {
                this.noteCountText.text = ""
            } else {
                this.noteCountText.text = value.toString()
            }
        }

    init {
        val inflater = LayoutInflater.from(context)
        // Attaching to this view makes the inflated views its children, so the findViewById below
        // can find the label.
        inflater.inflate(R.layout.view_weread_book, this, true)

        this.noteCountText = this.findViewById(R.id.note_count_text)
    }
}
