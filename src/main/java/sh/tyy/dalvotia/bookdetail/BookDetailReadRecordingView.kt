package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import dalvotia.app.R
import sh.tyy.dalvotia.clockin.ContributionChartLayout

/**
 * The book detail's reading record: the reading plan card beside the clock-in chart. A tap on
 * the plan or on the chart goes to the listener.
 */
class BookDetailReadRecordingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface ReadRecordingListener {
        fun onClickReadingPlan()

        fun onClickClockInChart()
    }

    private val planView: BookDetailReadRecordingPlanView

    val contributionChartView: ContributionChartLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.view_book_detail_read_recording, this, true)
        planView = findViewById(R.id.plan_view)
        contributionChartView = findViewById(R.id.clock_in_chart_view)
        // The chart sits on the header's dark cover gradient.
        contributionChartView.theme = ContributionChartLayout.ChartTheme.DARK
    }

    fun setOnClickReadRecordingListener(listener: ReadRecordingListener) {
        planView.setOnClickListener { listener.onClickReadingPlan() }
        contributionChartView.setOnClickListener { listener.onClickClockInChart() }
    }

    fun setData(data: BookDetailReadRecordingPlanView.PlanData) = planView.setData(data)
}
