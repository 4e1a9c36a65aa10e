/*
 * One cover slot of the note average card. It inflates its own layout, can preset its index text
 * from the averageValue attribute, and exposes the cover image for the card to load into or clear.
 */
package sh.tyy.dalvotia.product

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talribex.uikit.RoundImageView
import dalvotia.app.R

class ReportNoteAverageItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * This is looked up on each access, and the RoundImageView from the layout is returned typed
     * as a plain ImageView.
     */
    val bookImageView: ImageView
        get() = findViewById<RoundImageView>(R.id.book_image_view)

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.report_note_average_item_view, this, true)

        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(
                it,
                R.styleable.ReportNoteAverageItemView,
                0, 0
            )
            // averageValue: the number shown in the index text
            if (typedArray.hasValue(R.styleable.ReportNoteAverageItemView_averageValue)) {
                // Because hasValue guards this read, the index text keeps its layout value when
                // the attribute is absent.
                val value = typedArray.getInteger(R.styleable.ReportNoteAverageItemView_averageValue, 0)
                val indexTextView: TextView = findViewById(R.id.index_text_view)
                indexTextView.text = value.toString()
            }
            typedArray.recycle()
        }
    }

    /**
     * The card's unlockView calls this on each item to reapply the note text colour.
     */
    fun updateIndexColor() {
        val textView: TextView = findViewById(R.id.index_text_view)
        textView.setTextColor(ContextCompat.getColor(context, R.color.note_text_color))
    }
}
