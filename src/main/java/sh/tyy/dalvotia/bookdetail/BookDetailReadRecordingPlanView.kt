/*
 * Shows a book's reading-plan summary through child views inflated from a layout resource. Callers
 * build a PlanData from the book's reading status and its planned start and finish dates, then
 * pass it to setData. setData either shows only the empty view or runs three bind methods and a
 * check for the create area. PlanData derives the visibility rules, and buildProgressData combines
 * today's date with the plan dates into a status, a fraction and a day count. All day arithmetic
 * goes through DateUtils, with today truncated to the start of day.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import platform.DateUtils
import dalvotia.app.R
import sh.tyy.dalvotia.database.BookReadingStatus
import sh.tyy.dalvotia.database.ReadingStatus
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

class BookDetailReadRecordingPlanView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Placeholder that is shown alone when the book is only wanted and has no plan. It is assigned
     * in init right after inflation, so it is valid before any setData call.
     */
    private val emptyView: View

    /**
     * Sets the progress view's color and detail string: WILL_START and DOING use the green color,
     * TIME_OUT uses the salmon one.
     */
    enum class PlanStatus {
        WILL_START,
        DOING,
        TIME_OUT
    }

    /**
     * Result of buildProgressData. startTimeString is set only on the WANT path, and a progress of
     * 1 means full. dayCount is always the absolute day difference, so whether the plan is early
     * or late is carried by planStatus.
     */
    data class ProgressData(
        var planStatus: PlanStatus,
        var startTimeString: String?,
        var progress: Float,
        var dayCount: Int,
    )

    data class PlanData(
        val bookReadingStatus: BookReadingStatus?,
        var planStartReadDate: Date?, // 计划开始阅读时间
        var planFinishedReadDate: Date?, // 计划结束阅读
        var recordTotalCount: Int = 0,
    ) {

        /**
         * True only when both planned dates are set. Everywhere below, a single date counts as no
         * plan.
         */
        val hasPlanDates: Boolean
            get() = planStartReadDate != null && planFinishedReadDate != null

        /**
         * A missing status, or a missing latest status, counts as not started, so setData shows
         * the empty view for a book with no recorded status. A wanted book with a full plan is not
         * in this state and gets the progress view instead.
         */
        val isWantNotStarted: Boolean
            get() {
                val bookReadingStatus =
                    this.bookReadingStatus ?: return true
                val latestStatusDate = bookReadingStatus.latestStatusDate ?: return true
                return latestStatusDate.first == ReadingStatus.WANT
                        && !hasPlanDates
            }

        /**
         * Decides whether the create area at the bottom is shown. Traced case by case: no status
         * or no latest status gives false, WANT gives true only when both plan dates are set, and
         * READING or READ give true only when the plan is incomplete.
         */
        fun isCreateAvailable(): Boolean {
            bookReadingStatus?.let {
                val state = it.latestStatusDate ?: return !isWantNotStarted
                return when (state.first) {
                    ReadingStatus.WANT -> !isWantNotStarted
                    ReadingStatus.READING,
                    ReadingStatus.READ ->
                        !hasPlanDates
                }
            }
            return !isWantNotStarted
        }

        /**
         * Returns null when there is nothing to show: a missing status, a missing latest status,
         * an incomplete plan or a READ book. now is today at the start of day, so the day
         * differences do not depend on the current hour.
         */
        fun buildProgressData(context: Context): ProgressData? {
            bookReadingStatus?.let { status ->
                status.latestStatusDate?.let {
                    if (!hasPlanDates) {
                        return null
                    }
                    val now = DateUtils.startOfDay(Date())
                    when (it.first) {
                        ReadingStatus.WANT -> {
                            val startDate = planStartReadDate ?: return null
                            // A non-negative difference between today and the planned start is
                            // read as not started yet, and a negative one as overdue. Progress
                            // stays 1 in both cases.
                            val leftDays = DateUtils.diffDays(now, startDate); // 目前是 startDate
                            val formatDate =
                                SimpleDateFormat(
                                    context.getString(R.string.date_format_start_from_yyyy_mm_dd)
                                )
                            val startDateString = formatDate.format(startDate)
                            val state =
                                if (leftDays >= 0) PlanStatus.WILL_START
                                else PlanStatus.TIME_OUT
                            return ProgressData(state, startDateString, 1f, abs(leftDays))
                        }

                        ReadingStatus.READING -> {
                            // The span runs from the recorded reading date to the planned end, so
                            // a reading book without a reading date yields no progress.
                            val startDate = status.readingDate ?: return null
                            val planEndDate = planFinishedReadDate ?: return null
                            // 还剩多少天
                            val leftDays = DateUtils.diffDays(now, planEndDate)
                            // 总共有多少天
                            val totalDays = DateUtils.diffDays(startDate, planEndDate)
                            val state =
                                if (leftDays >= 0) PlanStatus.DOING
                                else PlanStatus.TIME_OUT
                            // Fraction of the span still left: with 3 days left of 10 in total,
                            // progress is 0.3. The totalDays check avoids a float division by
                            // zero, which would give an infinite or NaN value. An overdue plan is
                            // shown full.
                            val progress =
                                if (totalDays == 0 || state == PlanStatus.TIME_OUT) 1f
                                else abs(leftDays.toFloat() / totalDays)
                            return ProgressData(
                                state,
                                null /* 阅读中不展示开始时间 */,
                                progress,
                                abs(leftDays)
                            )
                        }

                        // A finished book has no plan progress here; bindTotalReading shows how it
                        // compared with the plan.
                        ReadingStatus.READ -> return null

                    }
                }
            }
            return null
        }
    }

    /**
     * Shows recordTotalCount only once reading has begun. For WANT or an unknown status the view
     * is hidden.
     */
    private fun bindClockInDays(data: PlanData) {
        val clockInDaysView = findViewById<BookDetailReadRecordingPlanValueView>(R.id.clock_in_days_view)
        val state = data.bookReadingStatus?.latestStatusDate?.first
        if (state == null) {
            clockInDaysView.visibility = View.GONE
            return
        }
        when (state) {
            ReadingStatus.WANT -> clockInDaysView.visibility = View.GONE
            ReadingStatus.READING, ReadingStatus.READ -> {
                clockInDaysView.visibility = View.VISIBLE
                clockInDaysView.value = data.recordTotalCount.toString()
                clockInDaysView.title = context.getString(R.string.reading_clock_in_days)
            }
        }
    }

    /**
     * Hides both the progress view and the start-date label when buildProgressData returns null,
     * so neither keeps content from an earlier binding.
     */
    private fun bindReadingProgress(data: PlanData) {
        val progressData = data.buildProgressData(context)
        val progressView = findViewById<BookDetailReadingProgressView>(R.id.progress_view)
        val wantStartDateTextView = findViewById<TextView>(R.id.want_start_date_text_view)
        if (progressData == null) {
            progressView.visibility = View.GONE
            wantStartDateTextView.visibility = View.GONE
            return
        }

        // 读之前显示开始阅读日期
        val startTimeString = progressData.startTimeString
        // Only the WANT path fills startTimeString, so the label appears only for a plan that has
        // not started yet or is overdue to start.
        if (startTimeString.isNullOrEmpty()) {
            wantStartDateTextView.visibility = View.GONE
        } else {
            wantStartDateTextView.visibility = View.VISIBLE
            wantStartDateTextView.text = progressData.startTimeString
        }

        progressView.visibility = View.VISIBLE
        progressView.progress = progressData.progress
        progressView.value = progressData.dayCount.toString()
        when (progressData.planStatus) {
            PlanStatus.WILL_START -> {
                progressView.color = ContextCompat.getColor(context, R.color.dimo_static_soft_green)
                progressView.detailText =
                    context.getString(R.string.plan_from_beginning)
            }

            PlanStatus.DOING -> {
                progressView.color =
                    ContextCompat.getColor(context, R.color.dimo_static_soft_green)
                progressView.detailText = context.getString(R.string.plan_to_end)
            }

            PlanStatus.TIME_OUT -> {
                progressView.color = ContextCompat.getColor(context, R.color.dimo_static_salmon)
                progressView.detailText = context.getString(R.string.plan_time_out)
            }
        }
    }

    /**
     * Shows elapsed days for a book being read without a full plan. For a finished book it shows
     * the total days, together with how the actual finish compared with the planned finish date.
     */
    private fun bindTotalReading(data: PlanData) {
        val totalReadingView = findViewById<BookDetailReadRecordingPlanValueView>(R.id.total_reading_view)
        val bookReadingState = data.bookReadingStatus?.latestStatusDate?.first
        if (bookReadingState == null) {
            totalReadingView.visibility = View.GONE
            return
        }
        val now = DateUtils.startOfDay(Date())

        when (bookReadingState) {
            ReadingStatus.WANT -> {
                totalReadingView.visibility = View.GONE
            }

            ReadingStatus.READING -> {
                val startDate = data.bookReadingStatus?.readingDate
                if (startDate == null) {
                    totalReadingView.visibility = View.GONE
                    return
                }
                // With a full plan, the progress view already covers a reading book, so this value
                // is hidden.
                if (data.planStartReadDate != null && data.planFinishedReadDate != null) {
                    // 已有计划阅读就不显示现在
                    totalReadingView.visibility = View.GONE
                    return
                }

                // Counts the days from the recorded reading date up to today's start of day.
                val leftDays = DateUtils.daysBetween(startDate, now)
                totalReadingView.visibility = View.VISIBLE
                totalReadingView.value = leftDays.toString()
                totalReadingView.title =
                    context.getString(R.string.reading_read_so_far)
                totalReadingView.setValueTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.dimo_static_soft_green
                    )
                )
                totalReadingView.setDetail(null, null, ForegroundColorSpan(Color.WHITE))
            }

            ReadingStatus.READ -> {
                val finishedDate = data.bookReadingStatus?.readDate
                if (finishedDate == null) {
                    totalReadingView.visibility = View.GONE
                    return
                }

                // Without a reading date, the span collapses to the finish date, so daysBetween is
                // given the same date twice.
                val startDate =
                    data.bookReadingStatus?.readingDate ?: finishedDate


                val totalDays = DateUtils.daysBetween(startDate, finishedDate)
                totalReadingView.visibility = View.VISIBLE
                totalReadingView.value = totalDays.toString()
                totalReadingView.title =
                    context.getString(R.string.reading_total_reading)
                totalReadingView.setValueTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.dimo_static_soft_green
                    )
                )

                // Sets a baseline detail with no text before the plan comparison below may replace
                // it.
                totalReadingView.setDetail(null, null, ForegroundColorSpan(Color.WHITE))
                data.planFinishedReadDate?.let { planFinished ->
                    val diffDays = DateUtils.diffDays(finishedDate, planFinished)

                    // diffDays compares the actual finish with the planned finish. Zero uses the
                    // on-time text. A positive value uses the in-advance text in green, and a
                    // negative one uses the delay text in salmon. For a diffDays of 2, the string
                    // "2" fills the format and is also passed as the second argument of setDetail.
                    when {
                        diffDays == 0 -> {
                            totalReadingView.setDetail(
                                context.getString(R.string.plan_on_time_read),
                                null,
                                ForegroundColorSpan(Color.WHITE)
                            )
                        }

                        else -> {
                            val diffDayString = abs(diffDays).toString()

                            val (message, color) =
                                if (diffDays > 0) {
                                    Pair(
                                        context.getString(R.string.plan_in_advance_read_format, diffDayString),
                                        ContextCompat.getColor(context, R.color.dimo_static_soft_green)
                                    )
                                } else {
                                    Pair(
                                        context.getString(R.string.plan_delay_read_format, diffDayString),
                                        ContextCompat.getColor(context, R.color.dimo_static_salmon)
                                    )
                                }

                            totalReadingView.setDetail(
                                message,
                                diffDayString,
                                ForegroundColorSpan(color)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates the layout and attaches it to this view. This must happen before findViewById can
     * find any child, including emptyView.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_book_detail_read_recording_plan, this, true)
        emptyView = findViewById(R.id.empty_view)
    }

    /**
     * When isWantNotStarted holds, every other child is hidden and only the empty view is shown.
     * Otherwise the three bind methods and the create-area check each set their views' visibility
     * on every path, so repeated calls with different data leave nothing stale.
     */
    fun setData(data: PlanData) {
        if (data.isWantNotStarted) {
            emptyView.visibility = View.VISIBLE
            findViewById<View>(R.id.total_reading_view).visibility = View.GONE
            findViewById<View>(R.id.clock_in_days_view).visibility = View.GONE
            findViewById<View>(R.id.bottom_create_view).visibility = View.GONE
            findViewById<View>(R.id.progress_view).visibility = View.GONE
            findViewById<View>(R.id.want_start_date_text_view).visibility = View.GONE
            return
        }
        emptyView.visibility = View.GONE
        bindReadingProgress(data)
        bindTotalReading(data)
        bindClockInDays(data)
        findViewById<View>(R.id.bottom_create_view).visibility =
            if (data.isCreateAvailable()) View.VISIBLE else View.GONE
    }
}
