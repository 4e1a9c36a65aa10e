/*
 * A selector of four ReportSegmentButton children, one per Segment value, where at most one is
 * checked at a time. In init the view registers itself as the click listener of all four buttons.
 * onClick maps the clicked view to its segment, ignores a click on the current one, checks the new
 * button and then reports the old and new segments to the SegmentListener. The selection lives
 * only in the buttons' checked flags, so getSelected derives it by asking each button in turn.
 */
package sh.tyy.dalvotia.report

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import dalvotia.app.R

class ReportSegmentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * There is a single listener; setSegmentListener replaces any earlier one, and with none set,
     * clicks still change the selection.
     */
    private var segmentListener: SegmentListener? = null

    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks the view up once and keeps it in the cache for later calls.
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    /**
     * Unchecks all four buttons first so at most one stays checked; passing null leaves every
     * button unchecked.
     */
    fun setSelected(segment: Segment?) {
        findCachedView<ReportSegmentButton>(R.id.week_btn).setChecked(false)
        findCachedView<ReportSegmentButton>(R.id.month_btn).setChecked(false)
        findCachedView<ReportSegmentButton>(R.id.year_btn).setChecked(false)
        findCachedView<ReportSegmentButton>(R.id.all_btn).setChecked(false)
        when (segment) {
            Segment.WEEK -> findCachedView<ReportSegmentButton>(R.id.week_btn).setChecked(true)
            Segment.MONTH -> findCachedView<ReportSegmentButton>(R.id.month_btn).setChecked(true)
            Segment.YEAR -> findCachedView<ReportSegmentButton>(R.id.year_btn).setChecked(true)
            Segment.ALL ->  findCachedView<ReportSegmentButton>(R.id.all_btn).setChecked(true)
            null -> {}
        }
    }

    /**
     * Buttons are tested in WEEK, MONTH, YEAR, ALL order, so the earliest checked one wins; when
     * none is checked the result is null.
     */
    fun getSelected(): Segment? = when {
        findCachedView<ReportSegmentButton>(R.id.week_btn).isChecked() -> Segment.WEEK
        findCachedView<ReportSegmentButton>(R.id.month_btn).isChecked() -> Segment.MONTH
        findCachedView<ReportSegmentButton>(R.id.year_btn).isChecked() -> Segment.YEAR
        findCachedView<ReportSegmentButton>(R.id.all_btn).isChecked() -> Segment.ALL
        else -> null
    }

    /**
     * This only shows or hides the lock icon on that button; onClick does not consult it, so a
     * locked segment can still be selected.
     */
    fun setLocked(item: Segment, locked: Boolean) {
        when(item) {
            Segment.WEEK -> findCachedView<ReportSegmentButton>(R.id.week_btn).setLocked(locked)
            Segment.MONTH -> findCachedView<ReportSegmentButton>(R.id.month_btn).setLocked(locked)
            Segment.YEAR -> findCachedView<ReportSegmentButton>(R.id.year_btn).setLocked(locked)
            Segment.ALL -> findCachedView<ReportSegmentButton>(R.id.all_btn).setLocked(locked)
        }
    }

    /**
     * Reapplies each button's label colour from its checked flag and resets the container
     * background from dimoDetailBackground.
     */
    fun refreshButtonColors() {
        findCachedView<ReportSegmentButton>(R.id.week_btn).updateTextColor()
        findCachedView<ReportSegmentButton>(R.id.month_btn).updateTextColor()
        findCachedView<ReportSegmentButton>(R.id.year_btn).updateTextColor()
        findCachedView<ReportSegmentButton>(R.id.all_btn).updateTextColor()
        findCachedView<LinearLayout>(R.id.item_container).setBackgroundColor(ContextCompat.getColor(context, R.color.dimoDetailBackground))
    }

    override fun onClick(v: View) {
        // The clicked view is matched against the cached buttons by equality; any other view
        // returns without effect.
        val newSelected: Segment = when (v) {
            findCachedView<ReportSegmentButton>(R.id.week_btn) -> Segment.WEEK
            findCachedView<ReportSegmentButton>(R.id.month_btn) -> Segment.MONTH
            findCachedView<ReportSegmentButton>(R.id.year_btn) -> Segment.YEAR
            findCachedView<ReportSegmentButton>(R.id.all_btn) -> Segment.ALL
            else -> return
        }

        // Clicking the segment that is already selected fires no callback.
        if (getSelected() == newSelected) return

        // Read before setSelected, because afterwards it would return the new segment; this is
        // null when nothing was selected yet.
        val oldSelected = getSelected()
        setSelected(newSelected)

        segmentListener?.onSegmentChanged(oldSelected, newSelected)
    }

    fun setSegmentListener(segmentListener: SegmentListener) {
        this.segmentListener = segmentListener
    }

    init {
        // Inflation must come before the lookups below, which also fill viewCache.
        LayoutInflater.from(context).inflate(R.layout.report_segment_view, this, true)
        findCachedView<ReportSegmentButton>(R.id.week_btn).setOnClickListener(this)
        findCachedView<ReportSegmentButton>(R.id.month_btn).setOnClickListener(this)
        findCachedView<ReportSegmentButton>(R.id.year_btn).setOnClickListener(this)
        findCachedView<ReportSegmentButton>(R.id.all_btn).setOnClickListener(this)
    }

    enum class Segment {
        WEEK, MONTH, YEAR, ALL;

        companion object {
            /**
             * Holds the same four values in declaration order as a List.
             */
            val all: List<Segment> = listOf(WEEK, MONTH, YEAR, ALL)
        }
    }

    interface SegmentListener {
        /**
         * oldItem is null when no segment was checked before the click; newItem never equals
         * oldItem.
         */
        fun onSegmentChanged(oldItem: Segment?, newItem: Segment)
    }
}
