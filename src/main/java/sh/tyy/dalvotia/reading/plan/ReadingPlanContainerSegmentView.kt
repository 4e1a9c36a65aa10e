/*
 * A two-button segmented control that inflates its own layout, listens to both ReportSegmentButton
 * clicks and exposes the checked button as selected. The Segment enum ties each button to a raw
 * int. A click resolves the button to its segment, ignores a click on the current one, updates
 * selected, then gives the listener the old and new values. Setting selected from code never calls
 * the listener.
 */
package sh.tyy.dalvotia.reading.plan

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import dalvotia.app.R
import sh.tyy.dalvotia.common.ChangeListener
import sh.tyy.dalvotia.report.ReportSegmentButton

/**
 * 阅读计划页 Plan/History 切换组件。
 */
class ReadingPlanContainerSegmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
): LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * 切换点对应的 Tab。
     */
    enum class Segment(val rawValue: Int) {

        PLAN(0),

        // 历史 Tab
        HISTORY(1);

        companion object {

            val all = listOf(PLAN, HISTORY)

            /**
             * Matches by rawValue. Null or an unknown number, such as 2, returns null.
             */
            fun fromRaw(raw: Int?): Segment? {
                return values().firstOrNull { raw == it.rawValue }
            }
        }
    }

    private var segmentListener: ChangeListener<Segment>? = null

    private fun getSegmentButton(segment: Segment): ReportSegmentButton {
        return when (segment) {
            Segment.PLAN -> findViewById<ReportSegmentButton>(R.id.plan_btn)
            Segment.HISTORY -> findViewById<ReportSegmentButton>(R.id.history_btn)
        }
    }

    private fun segmentOf(view: View) : Segment? {
        return when (view) {
            findViewById<ReportSegmentButton>(R.id.plan_btn) -> {
                Segment.PLAN
            }

            findViewById<ReportSegmentButton>(R.id.history_btn) -> {
                Segment.HISTORY
            }

            else -> {
                null
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.reading_plan_container_segment_view, this, true)

        findViewById<ReportSegmentButton>(R.id.plan_btn).setOnClickListener(this)
        findViewById<ReportSegmentButton>(R.id.history_btn).setOnClickListener(this)
    }

    /**
     * 读取或设置当前选中的 Segment。
     */
    var selected: Segment?
        get() {
            // PLAN is checked first, so if both buttons were somehow checked, the getter reports
            // PLAN.
            if (findViewById<ReportSegmentButton>(R.id.plan_btn).isChecked()) {
                return segmentOf(findViewById<ReportSegmentButton>(R.id.plan_btn))
            }

            if (findViewById<ReportSegmentButton>(R.id.history_btn).isChecked()) {
                return segmentOf(findViewById<ReportSegmentButton>(R.id.history_btn))
            }

            return null
        }
        set(value) {

            // Both buttons are cleared first so at most one stays checked. A null value leaves
            // none checked.
            findViewById<ReportSegmentButton>(R.id.plan_btn).setChecked(false)
            findViewById<ReportSegmentButton>(R.id.history_btn).setChecked(false)

            if (value == null) {
                return
            }
            getSegmentButton(value).setChecked(true)
        }

    override fun onClick(segmentButton: View) {

        // Views other than the two buttons are ignored.
        val newValue = segmentOf(segmentButton) ?: return

        // 相同值不重复触发
        if (selected == newValue) {
            return
        }

        // oldValue is read before the setter runs, so the listener receives the previous
        // selection, which may be null.
        val oldValue = selected
        selected = newValue
        segmentListener?.onChanged(oldValue, newValue)
    }

    fun setOnClickSegmentListener(listener: ChangeListener<Segment>?) {
        this.segmentListener = listener
    }
}
