/*
 * A two-segment toggle for notes and catalog, with a search button, inflated into a LinearLayout.
 * The checked state lives only in the two ReportSegmentButton views: `selected` reads and writes
 * those buttons directly. A click compares the tapped segment with the current one, updates the
 * selection, and then notifies the listener with the previous and new segment. The search button
 * forwards straight to the listener. With no listener set, clicks still change the selection.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import dalvotia.app.R
import sh.tyy.dalvotia.report.ReportSegmentButton

class BookDetailSegmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    enum class Segment {
        NOTE, CATALOG;

        companion object {
            val all: List<Segment> = listOf(NOTE, CATALOG)
        }
    }

    interface SegmentListener {
        fun onSegmentChanged(previous: Segment?, current: Segment)
        fun onSearchClicked()
    }

    private var listener: SegmentListener? = null

    /**
     * The getter derives state from the buttons, so NOTE wins if both are checked, and it returns
     * null when neither is. The setter unchecks both first, so at most one stays checked, and null
     * leaves both unchecked.
     */
    var selected: Segment?
        get() {
            if (findViewById<ReportSegmentButton>(R.id.note_button).isChecked()) return Segment.NOTE
            if (findViewById<ReportSegmentButton>(R.id.catalog_button).isChecked()) return Segment.CATALOG
            return null
        }
        set(value) {
            findViewById<ReportSegmentButton>(R.id.note_button).setChecked(false)
            findViewById<ReportSegmentButton>(R.id.catalog_button).setChecked(false)
            when (value) {
                Segment.NOTE -> findViewById<ReportSegmentButton>(R.id.note_button).setChecked(true)
                Segment.CATALOG -> findViewById<ReportSegmentButton>(R.id.catalog_button).setChecked(true)
                else -> {}
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.book_detail_segment_view, this, true)
        // The segments sit on the header's dark cover gradient.
        listOf(R.id.note_button, R.id.catalog_button).forEach { findViewById<ReportSegmentButton>(it).uncheckedTextColorRes = R.color.dimo_static_white }

        findViewById<View>(R.id.note_button).setOnClickListener(this)
        findViewById<View>(R.id.catalog_button).setOnClickListener(this)
        findViewById<View>(R.id.search_button).setOnClickListener {
            listener?.onSearchClicked()
        }
    }

    /**
     * Clicks from any other view are ignored. Tapping the segment that is already selected returns
     * early, so the listener hears only real changes. prev is read before the setter overwrites
     * the button state.
     */
    override fun onClick(v: View) {
        val segment = when (v) {
            findViewById<View>(R.id.catalog_button) -> Segment.CATALOG
            findViewById<View>(R.id.note_button) -> Segment.NOTE
            else -> return
        }

        if (selected == segment) return

        val prev = selected
        selected = segment
        listener?.onSegmentChanged(prev, segment)
    }

    /**
     * Appends the count to the localized note label in parentheses; for example, 12 gives the
     * label followed by " (12)".
     */
    fun setNoteCount(count: Int) {
        findViewById<ReportSegmentButton>(R.id.note_button).text = "${context.getString(R.string.common_note)} ($count)"
    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    fun setSegmentListener(listener: SegmentListener) {
        this.listener = listener
    }
}
