package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import dalvotia.app.R

/**
 * One figure of the reading plan card: a title, a value and an optional detail line in which
 * one part is coloured.
 */
class BookDetailReadRecordingPlanValueView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context)
    private val valueView = TextView(context)
    private val detailView = TextView(context)

    var title: String?
        get() = titleView.text?.toString()
        set(value) { titleView.text = value }

    var value: String?
        get() = valueView.text?.toString()
        set(value) { valueView.text = value }

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(valueView)
        addView(detailView)
        // Light on the header's dark cover gradient, by day as at night.
        listOf(titleView, valueView, detailView).forEach { it.setTextColor(ContextCompat.getColor(context, R.color.dimo_static_white)) }
    }

    fun setValueTextColor(color: Int) = valueView.setTextColor(color)

    /** Shows message with its first highlight in span's colour; a null message hides the line. */
    fun setDetail(message: String?, highlight: String?, span: ForegroundColorSpan) {
        detailView.visibility = if (message == null) GONE else VISIBLE
        val text = SpannableString(message.orEmpty())
        val start = if (highlight.isNullOrEmpty()) -1 else text.indexOf(highlight)
        if (start >= 0) text.setSpan(span, start, start + highlight!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        detailView.text = text
    }
}
