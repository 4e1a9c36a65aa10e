/*
 * Binds a report page's card views and keeps their lock state, loading state, titles, theme and
 * clock-in text in step with page state. Two flags drive locking, and each setter re-runs
 * refreshLocks. locked, set by setLocked, locks every card refreshLocks touches. isUnlocked, set
 * by setUnlocked, only gates the author, publisher, category, reading status, tag and note-average
 * cards. setLoading passes the loading flag to the extra cards and refreshes the clock-in text,
 * which shows "-" while loading and the stored day count otherwise. Each overridden hook calls its
 * super version first and then handles the views this holder adds.
 */
package sh.tyy.dalvotia.report.page

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import dalvotia.app.R
import sh.tyy.dalvotia.product.ReportNoteAverageCardView
import sh.tyy.dalvotia.reading.plan.ReadingPlanHistoryCardView
import sh.tyy.dalvotia.report.ReportBookCategoryView
import sh.tyy.dalvotia.report.ReportCardLayout
import sh.tyy.dalvotia.report.ReportHistogramChartCardView
import sh.tyy.dalvotia.report.ReportReadingStatusCardView
import sh.tyy.dalvotia.report.ReportStatisticsView
import sh.tyy.dalvotia.report.ReportTagCardView
import app.dalvotia.report.model.DateRange
import app.dalvotia.report.model.ReportLabels

open class ReportPageHolder(context: Context, itemView: View) : ReportCardPage(context, itemView) {
    override val histogramCardView: ReportHistogramChartCardView = itemView.findViewById(R.id.histogram_chart_card_view)
    override val readingStatusCardView: ReportReadingStatusCardView = itemView.findViewById(R.id.reading_status_card_view)
    override val noteAverageCardView: ReportNoteAverageCardView = itemView.findViewById(R.id.note_average_card_view)
    override val bookCategoryView: ReportBookCategoryView = itemView.findViewById(R.id.category_card_view)
    override val tagCardView: ReportTagCardView = itemView.findViewById(R.id.tag_card_view)
    val authorCardView: ReportBookCategoryView = itemView.findViewById(R.id.author_card_view)
    val publisherCardView: ReportBookCategoryView = itemView.findViewById(R.id.publisher_card_view)
    val readAverageCardView: ReportStatisticsView = itemView.findViewById(R.id.read_average_card_view)
    val yearPageContainer: LinearLayout = itemView.findViewById(R.id.year_page_container)
    private val categoryContainer: ViewGroup = itemView.findViewById(R.id.category_container)

    val clockInCardView: ReadingPlanHistoryCardView = itemView.findViewById(R.id.clock_in_card_view)
    private var clockInDays: Int = 0

    /**
     * These two flags are independent: locked is what isLocked() returns, while isUnlocked only
     * changes the outcome when locked is false.
     */
    private var locked: Boolean = false
    private var isUnlocked: Boolean = false

    init {
        // Sets the histogram chart to show 12 items per page.
        histogramCardView.chartView.itemCountOfPage = 12
        // Starts at "0" to match clockInDays' initial value, so a first setClockInDays(0) can skip
        // the refresh without leaving the text blank.
        clockInCardView.text = context.getString(R.string.clock_in_total_days_format, "0")
        // Clips the category container's children to the card outline from ReportCardLayout.
        categoryContainer.outlineProvider = ReportCardLayout.createOutlineProvider()
        categoryContainer.clipToOutline = true
        // Runs after every view field above is assigned, because bindListeners reads
        // authorCardView and publisherCardView.
        bindListeners()
    }

    private fun setClockInDays(clockIn: Int) {
        // Skips the text refresh when the count is unchanged.
        if (clockInDays == clockIn) return
        clockInDays = clockIn
        refreshClockInText()
    }

    /**
     * Example: locked false and isUnlocked false leave the histogram and read-average values open
     * but lock the author, publisher, category, reading status, tag and note-average cards. locked
     * true locks all eight, whatever isUnlocked is.
     */
    private fun refreshLocks() {
        histogramCardView.setLocked(isLocked())
        readAverageCardView.setValueDisplayLocked(isLocked())
        authorCardView.isLocked = isLocked() || !isUnlocked
        publisherCardView.isLocked = isLocked() || !isUnlocked
        bookCategoryView.isLocked = isLocked() || !isUnlocked
        readingStatusCardView.setLocked(isLocked() || !isUnlocked)
        tagCardView.setLocked(isLocked() || !isUnlocked)
        noteAverageCardView.setLocked(isLocked() || !isUnlocked)
    }

    private fun refreshClockInText() {
        // While loading, the count is hidden behind "-". setLoading calls this again, so the
        // stored count reappears once loading ends.
        if (isLoading()) {
            clockInCardView.text = context.getString(R.string.clock_in_total_days_format, "-")
        } else {
            clockInCardView.text = context.getString(R.string.clock_in_total_days_format, clockInDays.toString())
        }
    }

    final override fun bindListeners() {
        super.bindListeners()
        // The author and publisher unlock buttons share the superclass's unlockClickListener.
        authorCardView.getLockView().setOnClickUnlockButtonListener(unlockClickListener)
        publisherCardView.getLockView().setOnClickUnlockButtonListener(unlockClickListener)
    }

    override fun isLocked(): Boolean {
        return locked
    }

    fun getUnlocked(): Boolean {
        return isUnlocked
    }

    fun setUnlocked(unlocked: Boolean) {
        isUnlocked = unlocked
        refreshLocks()
    }

    override fun setLocked(locked: Boolean) {
        this.locked = locked
        refreshLocks()
    }

    override fun updateTitles() {
        super.updateTitles()
        // Without a range, the author and publisher titles are left as they were.
        val range = this.range ?: return
        val rangeToEndOfMonth = range.currentRange
        val rangeToEndOfYear = range.allTimeRange
        // When the current range type is ALL, the author and publisher titles are built from
        // allTimeRange; otherwise they come from currentRange.
        if (rangeToEndOfMonth.rangeType == DateRange.RangeType.ALL) {
            authorCardView.title = ReportLabels.bookAuthorLabel(rangeToEndOfYear, context)
            publisherCardView.title = ReportLabels.publisherLabel(rangeToEndOfYear, context)
        } else {
            authorCardView.title = ReportLabels.bookAuthorLabel(rangeToEndOfMonth, context)
            publisherCardView.title = ReportLabels.publisherLabel(rangeToEndOfMonth, context)
        }
    }

    override fun applyTheme() {
        super.applyTheme()
        yearPageContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.pageBackground))
        readAverageCardView.setBackground(ContextCompat.getDrawable(readAverageCardView.context, R.drawable.report_card_view_bg))
        readAverageCardView.dateColor = (ContextCompat.getColor(readAverageCardView.context, R.color.date_text))
        readAverageCardView.applyDefaultColors()
        categoryContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.report_card_view_bg))
        authorCardView.applyTheme()
        publisherCardView.applyTheme()
        clockInCardView.applyTheme()
    }

    override fun setLoading(loading: Boolean) {
        // Returns early on an unchanged value. super.setLoading runs first, so isLoading() below
        // already reports the new state.
        if (loading == isLoading()) return
        super.setLoading(loading)
        this.authorCardView.isLoading = isLoading()
        this.publisherCardView.isLoading = isLoading()
        this.readAverageCardView.setLoading(isLoading())
        this.clockInCardView.isLoading = isLoading()
        refreshClockInText()
    }

    /**
     * Public entry point for the clock-in count; the text only changes when the value differs from
     * the stored one.
     */
    fun setClockInDaysCount(days: Int) {
        setClockInDays(days)
    }

    override fun isLoading(): Boolean {
        return super.isLoading()
    }

}
