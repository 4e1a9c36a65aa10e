/*
 * Shows the reading-statistics report: two header summaries, a date control, a row of segments,
 * and a paged set of chart cards with one page per segment. A StatisticsPresenter holds the active
 * DateRange and the summary data. This fragment is its delegate, so it redraws from that data and
 * also serves as delegate and listener for the date control, the pages and the note-average card.
 * The segment view and the ViewPager2 keep each other in sync, and each segment remembers its own
 * range in rangesBySegment. Sync broadcasts and a delayed loading flag defer redraws while a sync
 * is running.
 */
package sh.tyy.dalvotia.report

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.talribex.uikit.web.WebActivity
import java.util.Calendar
import java.util.Date
import kotlin.math.floor
import platform.DateUtils
import platform.DimensionUtils
import sh.tyy.charts.histogram.HistogramChartView
import dalvotia.app.R
import dalvotia.app.SearchBookActivity
import sh.tyy.dalvotia.bookdetail.BookDetailActivity
import sh.tyy.dalvotia.clockin.ReadingStatusData
import sh.tyy.dalvotia.database.BookReadingStatus
import sh.tyy.dalvotia.database.PlainDatabaseFragment
import sh.tyy.dalvotia.product.ProductLauncher
import sh.tyy.dalvotia.product.ReportNoteAverageCardView
import sh.tyy.dalvotia.report.ReportSegmentView.Segment
import app.dalvotia.report.model.DateRange
import sh.tyy.dalvotia.report.page.ChartPage
import sh.tyy.dalvotia.report.page.MonthReportPage
import sh.tyy.dalvotia.report.page.PageListener
import sh.tyy.dalvotia.report.page.ReportCardPage
import sh.tyy.dalvotia.report.page.ReportPageHolder
import sh.tyy.dalvotia.report.page.WeekReportPage
import sh.tyy.dalvotia.storage.GuideStorage
import sh.tyy.dalvotia.sync.SyncStateMonitor
import sh.tyy.dalvotia.tab.MainTabBarActivity
import sh.tyy.dalvotia.tab.TabBar
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.usercenter.UserSession

class ReportFragment
    : PlainDatabaseFragment<StatisticsPresenter>(),
    ReportCallback,
    DateRangeControlView.ControlDelegate,
    PageListener,
    ReportNoteAverageCardView.ItemClickListener {

    companion object {
        const val TAG = "ReportFragment"
    }

    // Registered as a property initializer because the Activity Result API needs registration
    // before the fragment is created. A picked book with a non-empty uuid switches the host
    // activity to the bookshelf tab; a cancelled or empty result does nothing.
    private val searchBookLauncher = registerForActivityResult(SearchBookActivity.PickBookContract()) { result ->
        if (!result?.bookUUID.isNullOrEmpty()) {
            (activity as? MainTabBarActivity)?.onTabSelected(TabBar.Tab.BOOKSHELF)
        }
    }

    // The range the presenter is built with in createPresenter. onStop copies the presenter's live
    // range back here so a rebuilt presenter starts where the user left off.
    private var currentRange = DateRange.year(0)

    // One remembered range per segment, so switching segments restores the period last shown in
    // that segment. next and previous overwrite the entry for the shifted range's type. ALL spans
    // from the epoch to the end of the day the fragment was constructed.
    private val rangesBySegment = mutableMapOf(
        Segment.WEEK to DateRange.week(0),
        Segment.MONTH to DateRange.month(0),
        Segment.YEAR to DateRange.year(0),
        Segment.ALL to DateRange.custom(Date(0L), DateUtils.endOfDay(Date()))
    )

    // Built with no looper argument, so it posts to the looper of the thread that constructs the
    // fragment. It is used only for the delayed clearing of the loading flag.
    private val handler = Handler()

    private lateinit var pagerAdapter: StatisticsPagerAdapter

    // The loading state last applied to the views. setLoadingState compares against it so that
    // repeated calls with the same value do no work.
    private var loading: Boolean = false

    // Set when onConfirm arrives during a sync. refreshIfSynced clears it and runs the deferred
    // refreshStatistics once syncing stops.
    private var pendingUpdate: Boolean = false

    // The pending delayed call that clears loading, if any. cancelDelayedLoading removes it from
    // the handler and nulls it.
    private var loadingDelayRunnable: Runnable? = null

    // Falls back to an empty string while no presenter exists.
    override val rangeText: String
        get() = presenter?.currentDateRange.orEmpty()

    // True only for WEEK, MONTH or YEAR ranges whose following period has started and overlaps the
    // data span widened by clampRange. It is false for ALL, and false when there is no presenter,
    // no current range or no total range yet.
    override val canGoNext: Boolean
        get() {
            val p = presenter
            val r = p?.currentRange ?: return false
            // A null offset counts as 0, so the step is taken from the current period.
            val nextOffset = (r.offset ?: 0) + 1
            return when (r.rangeType) {
                DateRange.RangeType.ALL -> false
                DateRange.RangeType.WEEK,
                DateRange.RangeType.MONTH,
                DateRange.RangeType.YEAR -> {
                    val nextRange = r.shiftBy(nextOffset).rangeOf()
                    // A period that starts after now is never offered, which keeps forward
                    // navigation from running into the future.
                    if (nextRange.lower <= Date()) {
                        val totalRange = presenter?.summaryValue?.bookSummary?.totalDateClosedRange ?: return false
                        // Widening the data span to today means the periods between the last
                        // recorded reading and now stay reachable, even when they hold no data.
                        if (nextRange.overlaps(clampRange(r, totalRange))) {
                            return true
                        }
                    }
                    return false
                }
            }
        }

    // Mirrors canGoNext with offset minus one. A previous period has to end by now and overlap the
    // widened data span, so navigation stops at the earliest period that touches recorded data.
    override val canGoPrevious: Boolean
        get() {
            val p = presenter
            val r = p?.currentRange ?: return false
            val previousOffset = (r.offset ?: 0) - 1
            return when (r.rangeType) {
                DateRange.RangeType.ALL -> false
                DateRange.RangeType.WEEK,
                DateRange.RangeType.MONTH,
                DateRange.RangeType.YEAR -> {
                    val previousRange = r.shiftBy(previousOffset).rangeOf()
                    if (previousRange.upper <= Date()) {
                        val totalRange = presenter?.summaryValue?.bookSummary?.totalDateClosedRange ?: return false
                        if (previousRange.overlaps(clampRange(r, totalRange))) {
                            return true
                        }
                    }
                    return false
                }
            }
        }

    // Widens the data range so that it also covers today and the current range.
    private fun clampRange(currentRange: DateRange, totalDateClosedRange: Range<Date>): Range<Date> {
        // The result is the smallest span holding all three. For example, data covering months one
        // to three, a current range of month five and today in month six give a span from month
        // one to month six.
        val range = currentRange.rangeOf()
        val currentDate = Date()
        val lower = minOf(totalDateClosedRange.lower, currentDate, range.lower)
        val upper = maxOf(totalDateClosedRange.upper, currentDate, range.upper)
        return Range(lower, upper)
    }

    // While a sync runs the refresh is only noted, because the summary would be replaced again
    // when the sync ends. refreshIfSynced picks it up.
    override fun onConfirm() {
        if (SyncStateMonitor.shared.isSyncing()) {
            pendingUpdate = true
            return
        }
        refreshStatistics()
    }

    // Registers this fragment as the presenter's delegate and applies the loading state at once,
    // without the delay used for clearing it.
    override fun initPresenter() {
        presenter?.setDelegate(this)
        updateLoadingState(false)
    }

    // requireActivity throws if the fragment is not attached, so this must only be called while it
    // is.
    override fun createPresenter(): StatisticsPresenter {
        return StatisticsPresenter(requireActivity(), currentRange)
    }

    // Recomputes the pager height only when the scroll view's height changed. Height is one of the
    // three inputs of updateViewPagerSize.
    private fun onScrollLayoutChanged(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val height = bottom - top
        val oldHeight = oldBottom - oldTop
        if (height == oldHeight) {
            return
        }
        updateViewPagerSize()
    }

    // Only the segment view's top feeds the pager height, so any other change to its bounds is
    // ignored.
    private fun onSegmentLayoutChanged(
        segment: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        if (top == oldTop) {
            return
        }
        updateViewPagerSize()
    }

    // Only the date control's bottom feeds the pager height, so a change that keeps the bottom in
    // place is ignored.
    private fun onDateControlLayoutChanged(
        dateControl: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        if (bottom == oldBottom) {
            return
        }
        updateViewPagerSize()
    }

    // Redraws the headers from the presenter's current summary, swaps the empty view and the
    // pager, and rebinds only the selected page. It also refreshes the ALL lock and the date
    // arrows. It does nothing before a presenter exists, and it needs the view, because
    // requireView throws otherwise.
    private fun refreshStatistics() {
        val p = presenter ?: return
        val summary = p.summaryValue
        val recentData = summary.readBookData
        requireView().findViewById<ReportStatisticsView>(R.id.recent_statistics_view)
            .title = p.rangeLabel
        // A missing recent-read count is shown as 0. The total count below follows the same rule.
        requireView().findViewById<ReportStatisticsView>(R.id.recent_statistics_view)
            .countingText = (String.format("%s", recentData?.recentRead ?: 0))
        requireView().findViewById<ReportStatisticsView>(R.id.recent_statistics_view)
            .dateText = (p.recentRangeText)
        val totalData = summary.bookSummary
        requireView().findViewById<ReportStatisticsView>(R.id.total_statistics_view)
            .countingText = (String.format("%s", totalData?.totalRead ?: 0))
        requireView().findViewById<ReportStatisticsView>(R.id.total_statistics_view)
            .dateText = (totalData?.totalDateRangeText ?: "")
        // The pager stays visible during a sync even with zero books, so the empty view does not
        // flash while data is still arriving.
        if (totalData?.totalBook ?: 0 > 0 || SyncStateMonitor.shared.isSyncing()) {
            requireView().findViewById<ReportEmptyView>(R.id.report_empty_view).visibility = View.GONE
            requireView().findViewById<ViewPager2>(R.id.view_pager).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ReportEmptyView>(R.id.report_empty_view).visibility = View.VISIBLE
            requireView().findViewById<ViewPager2>(R.id.view_pager).visibility = View.GONE
        }
        // Pages are indexed by their position in Segment.all. If nothing is selected, the YEAR
        // page is the one rebound.
        val segments = Segment.all
        val index = segments.indexOf(
            requireView().findViewById<ReportSegmentView>(R.id.segment_view).getSelected()
                ?: Segment.YEAR
        )
        pagerAdapter.notifyItemChanged(index)
        // For users without VIP the ALL segment is locked. The user-info broadcast calls this
        // method again, so a change in VIP status is reflected.
        val unlocked = UserSession.isVip()
        requireView().findViewById<ReportSegmentView>(R.id.segment_view)
            .setLocked(Segment.ALL, !unlocked)
        // The date control has this fragment as its delegate, so this refresh lets it pick up the
        // new range text and arrow state.
        requireView().findViewById<DateRangeControlView>(R.id.date_control).updateControls()
    }

    // Loading is on while a sync runs or while the presenter reports loading. With delay, turning
    // loading on is immediate and turning it off waits; without delay, any pending change is
    // dropped and the value is applied now.
    private fun updateLoadingState(delay: Boolean) {
        val isLoading = SyncStateMonitor.shared.isSyncing() || (presenter?.loadingValue == true)
        Log.d(
            TAG,
            "updateIsLoading, isLoading: $isLoading, delay: $delay" +
                ", SyncStateMonitor.shared.isSyncing: ${SyncStateMonitor.shared.isSyncing()}" +
                ", presenter.isLoading: ${presenter?.loadingValue == true}"
        )
        if (delay) {
            setLoadingDelayed(isLoading)
        } else {
            cancelDelayedLoading()
            setLoadingState(isLoading)
        }
    }

    // Any earlier pending change is cancelled first, so a quick off-then-on within the delay
    // leaves loading on with no flicker. A value equal to the applied state needs nothing further.
    private fun setLoadingDelayed(isLoading: Boolean) {
        cancelDelayedLoading()
        if (isLoading == this.loading) {
            return
        }
        Log.d(TAG, "setLoadingDelay loading: $isLoading")
        if (isLoading) {
            Log.d(TAG, "isLoading: true")
            setLoadingState(true)
        } else {
            // Clearing waits 300 ms. If another call arrives within that time, it cancels this
            // runnable.
            val runnable = Runnable { applyDelayedLoading(isLoading) }
            loadingDelayRunnable = runnable
            handler.postDelayed(runnable, 300L)
        }
    }

    // The runnable can fire after the view is gone. requireView inside setLoadingState would then
    // throw, and the catch keeps that from crashing the app.
    private fun applyDelayedLoading(isLoading: Boolean) {
        try {
            Log.d(TAG, "delay time out, isLoading: false")
            setLoadingState(isLoading)
            cancelDelayedLoading()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun cancelDelayedLoading() {
        val r = loadingDelayRunnable ?: return
        handler.removeCallbacks(r)
        loadingDelayRunnable = null
    }

    // Pushes a changed loading flag to both header views and rebinds every page. onBindViewHolder
    // reads loading and shows only the placeholder while it is set.
    private fun setLoadingState(isLoading: Boolean) {
        if (this.loading == isLoading) {
            return
        }
        this.loading = isLoading
        requireView().findViewById<ReportStatisticsView>(R.id.recent_statistics_view).setLoading(isLoading)
        requireView().findViewById<ReportStatisticsView>(R.id.total_statistics_view).setLoading(isLoading)
        pagerAdapter.notifyDataSetChanged()
    }

    // Lets the pager fill the space below the segment view inside the scroll view.
    private fun updateViewPagerSize() {
        // The result is the scroll view height minus the span from the segment's top to the date
        // control's bottom. For example, a height of 1800 px with the segment top at 600 and the
        // control bottom at 760 gives a pager of 1640 px.
        val height = requireView().findViewById<ReportNestedScrollView>(R.id.scroll_view).height
        val bottom = requireView().findViewById<DateRangeControlView>(R.id.date_control).bottom
        val pagerHeight = height - (bottom - requireView().findViewById<ReportSegmentView>(R.id.segment_view).top)
        val layoutParams = requireView().findViewById<ViewPager2>(R.id.view_pager).layoutParams
        // The early return avoids a layout pass when nothing changed. Setting layoutParams would
        // otherwise fire the layout listeners again.
        if (layoutParams.height == pagerHeight) {
            return
        }
        Log.d(
            TAG,
            "updateViewPagerSize scroll_view height: " +
                "${DimensionUtils.pxToDp(requireView().findViewById<ReportNestedScrollView>(R.id.scroll_view).height)}" +
                ", segment_view top: " +
                "${DimensionUtils.pxToDp(requireView().findViewById<ReportSegmentView>(R.id.segment_view).top)}" +
                " view_pager height: ${layoutParams.height} -> $pagerHeight"
        )
        layoutParams.height = pagerHeight
        requireView().findViewById<ViewPager2>(R.id.view_pager).layoutParams = layoutParams
    }

    // Opens the reading-status book list for the current range, passing its bounds as epoch
    // milliseconds. Nothing happens without an activity, a context or a range.
    override fun onReload() {
        val activity = activity ?: return
        val title = context?.getString(R.string.report_reading_status_books_title) ?: return
        val range = presenter?.currentRange?.rangeOf() ?: return
        val intent = Intent(activity, ReportReadingStatusActivity::class.java).apply {
            putExtra("TITLE", title)
            putExtra("EXTRA_DATE_RANGE_START", range.lower.time)
            putExtra("EXTRA_DATE_RANGE_END", range.upper.time)
        }
        startActivity(intent)
    }

    // Moves one period forward. It stores the new range in the presenter and in the map entry for
    // the segment that matches the range type. For ALL it only refreshes the controls, because ALL
    // has no neighbouring period.
    override fun next() {
        val p = presenter ?: return
        val r = p.currentRange ?: return
        // This initial value is overwritten in every branch that continues. The stored segment
        // therefore follows the range type rather than the selected segment.
        var segment = requireView().findViewById<ReportSegmentView>(R.id.segment_view)
            .getSelected() ?: Segment.YEAR
        val next = (r.offset ?: 0) + 1
        val nextRange: DateRange = when (r.rangeType) {
            DateRange.RangeType.ALL -> {
                requireView().findViewById<DateRangeControlView>(R.id.date_control).updateControls()
                return
            }
            DateRange.RangeType.WEEK -> {
                segment = Segment.WEEK
                r.shiftBy(next)
            }
            DateRange.RangeType.MONTH -> {
                segment = Segment.MONTH
                r.shiftBy(next)
            }
            DateRange.RangeType.YEAR -> {
                segment = Segment.YEAR
                r.shiftBy(next)
            }
        }
        // Both stores are written, so switching segments away and back restores this period.
        presenter?.currentRange = nextRange
        rangesBySegment[segment] = nextRange
        requireView().findViewById<DateRangeControlView>(R.id.date_control).updateControls()
    }

    // Same steps as next, but one period back.
    override fun previous() {
        val p = presenter ?: return
        val r = p.currentRange ?: return
        var segment = requireView().findViewById<ReportSegmentView>(R.id.segment_view)
            .getSelected() ?: Segment.YEAR
        val next = (r.offset ?: 0) - 1
        val nextRange: DateRange = when (r.rangeType) {
            DateRange.RangeType.ALL -> {
                requireView().findViewById<DateRangeControlView>(R.id.date_control).updateControls()
                return
            }
            DateRange.RangeType.WEEK -> {
                segment = Segment.WEEK
                r.shiftBy(next)
            }
            DateRange.RangeType.MONTH -> {
                segment = Segment.MONTH
                r.shiftBy(next)
            }
            DateRange.RangeType.YEAR -> {
                segment = Segment.YEAR
                r.shiftBy(next)
            }
        }
        presenter?.currentRange = nextRange
        rangesBySegment[segment] = nextRange
        requireView().findViewById<DateRangeControlView>(R.id.date_control).updateControls()
    }

    // One page per segment, in the order of Segment.all. Pages read the presenter and the
    // fragment's flags directly, which is why this is an inner class.
    private inner class StatisticsPagerAdapter(val context: Context) : RecyclerView.Adapter<ReportCardPage>() {

        override fun getItemCount(): Int {
            return Segment.all.size
        }

        /**
         * Each position gets its own view type, so a recycled holder is never rebound at a
         * different position, and onCreateViewHolder can map the type back to a segment.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportCardPage {
            val segment = Segment.all[viewType]
            val inflater = LayoutInflater.from(context)

            // WEEK and MONTH share one layout, and YEAR and ALL share another. The holder class
            // decides which cards a page has.
            val holder: ReportCardPage = when (segment) {
                Segment.WEEK -> {
                    val view = inflater.inflate(
                        R.layout.week_month_statistics_page_view,
                        parent,
                        false
                    )
                    WeekReportPage(context, view)
                }
                Segment.MONTH -> {
                    val view = inflater.inflate(
                        R.layout.week_month_statistics_page_view,
                        parent,
                        false
                    )
                    MonthReportPage(context, view)
                }
                Segment.YEAR -> {
                    val view = inflater.inflate(
                        R.layout.year_statistics_page_view,
                        parent,
                        false
                    )
                    ReportPageHolder(context, view)
                }
                Segment.ALL -> {
                    val view = inflater.inflate(
                        R.layout.year_statistics_page_view,
                        parent,
                        false
                    )
                    ChartPage(context, view)
                }
            }

            return holder
        }

        /**
         * Listeners and the range provider are set on every bind. After that the page is filled
         * only when it is not loading and its segment's range type matches the presenter's. The
         * presenter holds one range's data, so a page of another type keeps its old content. For
         * example, with the presenter on MONTH, the WEEK page is left alone.
         */
        override fun onBindViewHolder(holder: ReportCardPage, position: Int) {
            holder.setNightMode(DimensionUtils.isNightMode(context))
            holder.bindRangeProvider(presenter)
            holder.setPageListener(this@ReportFragment)
            holder.setNoteAverageListener(this@ReportFragment)
            // While loading, the page shows only its placeholder. setLoadingState rebinds all
            // pages once loading ends.
            if (loading) {
                holder.setLoading(true)
                return
            }
            holder.setLoading(false)
            val p = presenter ?: return
            val currentRange = rangesBySegment[Segment.all[position]] ?: return
            if (p.currentRange.rangeType != currentRange.rangeType) {
                return
            }
            val summary = p.summaryValue
            val histogramCard = holder.histogramCardView
            val readingStatusCard = holder.readingStatusCardView
            val categoryCard = holder.bookCategoryView
            val tagCard = holder.tagCardView
            val noteAverageCard = holder.noteAverageCardView
            val statisticsListValue = summary.readBookData
            holder.updateTitles()
            histogramCard.statisticsView.countingText = (
                String.format("%s", statisticsListValue?.readBooksCount ?: 0)
            )
            histogramCard.statisticsView.dateText = (p.currentDateRange)
            val readDetailValue = statisticsListValue?.readDetail
            if (statisticsListValue != null && readDetailValue != null) {
                // Whole averages show as integers and others with one decimal, for example 7.0 as
                // "7" and 1.26 as "1.3". The decimal separator follows the default locale. The
                // same rule is used for the note and read averages below.
                val average = readDetailValue.average?.let {
                    val averageCountText = if (floor(it) == it) {
                        it.toInt().toString()
                    } else {
                        String.format("%.1f", it)
                    }
                    HistogramChartView.Average(it, averageCountText)
                }
                histogramCard.chartView.setItems(readDetailValue.items, average)
                // Month charts scroll so that the last day with a non-zero value is the last
                // visible item.
                if (p.currentRange.rangeType == DateRange.RangeType.MONTH) {
                    val index = readDetailValue.items.indexOfLast { it.value != 0.0f }
                    // With no non-zero item, today's day of month, zero-based, is used instead,
                    // whichever month is shown.
                    val offset = index.takeIf { it != -1 } ?: Calendar.getInstance().let {
                        it.time = Date()
                        it.get(Calendar.DAY_OF_MONTH) - 1
                    }
                    // For example, the last non-zero item at index 20 with 7 items per page gives
                    // offset 14, showing items 14 to 20. An index below the page size clamps to 0.
                    histogramCard.chartView.setOffset(maxOf(0, offset - histogramCard.chartView.itemCountOfPage + 1))
                }
            } else {
                histogramCard.chartView.setItems(emptyList(), null)
            }
            readingStatusCard.statisticsView.dateText = (p.currentDateRange)
            val readingStatusData = statisticsListValue?.readStatusData
            if (statisticsListValue != null && readingStatusData != null) {
                readingStatusCard.statisticsView.countingText = (readingStatusData.count.toString())
                readingStatusCard.chartView.setItems(readingStatusData.items)
            } else {
                readingStatusCard.statisticsView.countingText = ("0")
                readingStatusCard.chartView.setItems(emptyList())
            }
            noteAverageCard.statisticsView.dateText = (p.currentDateRange)
            val noteData = summary.noteData
            if (noteData != null) {
                // Compares the float with its floor, so a note average of 4.0 shows as "4".
                val countingText = if (floor(noteData.average.toDouble()).toFloat() == noteData.average) {
                    noteData.average.toInt().toString()
                } else {
                    String.format("%.1f", noteData.average)
                }
                noteAverageCard.statisticsView.countingText = (countingText)
                noteAverageCard.dataList = noteData.books
            } else {
                noteAverageCard.statisticsView.countingText = ("0")
                noteAverageCard.dataList = emptyList()
            }
            categoryCard.dataList = (
                statisticsListValue?.readBookHabit?.categories ?: emptyList()
            )
            tagCard.tags = (
                statisticsListValue?.tagDataList?.map { it.name } ?: emptyList()
            )
            val vip = UserSession.isVip()
            // Only ReportPageHolder pages get the author, publisher, read-average and clock-in
            // cards, plus the unlock state.
            if (holder is ReportPageHolder) {
                holder.authorCardView.dataList = (
                    statisticsListValue?.readBookHabit?.authors ?: emptyList()
                )
                holder.publisherCardView.dataList = (
                    statisticsListValue?.readBookHabit?.publishers ?: emptyList()
                )
                val readAverage = statisticsListValue?.readBookAverage
                if (statisticsListValue != null && readAverage != null) {
                    holder.readAverageCardView.countingText = (
                        if (floor(readAverage) == readAverage) {
                            readAverage.toInt().toString()
                        } else {
                            String.format("%.1f", readAverage)
                        }
                    )
                } else {
                    holder.readAverageCardView.countingText = "0"
                }
                holder.readAverageCardView.dateText = p.currentDateRange
                holder.setUnlocked(vip)
                // With data, the clock-in chart gets this range's values; without data, it is
                // cleared and the day count is set to 0.
                statisticsListValue?.let {
                    holder.clockInCardView.chartView.updateData(
                        ReadingStatusData(
                            it.clockInValues,
                            BookReadingStatus(null, null, null)
                        )
                    )
                    val today = DateUtils.startOfDay(Date())
                    // The chart jumps to today only for the current year or for an ALL range that
                    // contains today. Other ranges keep the chart's own offset.
                    when (p.currentRange.rangeType) {
                        DateRange.RangeType.YEAR -> {
                            if (p.currentRange.offset == 0) {
                                holder.clockInCardView.chartView.setOffset(today)
                            }
                        }
                        DateRange.RangeType.ALL -> {
                            // Because let is inline, a null start or end returns from
                            // onBindViewHolder itself. The day count, the week or month statistics
                            // view and setLocked are then skipped for this bind.
                            val start = p.currentRange.start ?: return
                            val end = p.currentRange.end ?: return
                            if (start <= today && today <= end) {
                                holder.clockInCardView.chartView.setOffset(today)
                            }
                        }
                        else -> {}
                    }
                    holder.setClockInDaysCount(it.validClockInCount)
                    // The question icon opens the clock-in guide page in a WebActivity.
                    holder.clockInCardView.setOnClickQuestionListener { view ->
                        val intent = Intent(this@StatisticsPagerAdapter.context, WebActivity::class.java)
                        intent.putExtra("url", GuideStorage.clockInChartGuideUri.toString())
                        this@ReportFragment.startActivity(intent)
                    }
                } ?: run {
                    holder.clockInCardView.chartView.updateData(
                        ReadingStatusData(emptyList(), BookReadingStatus(null, null, null))
                    )
                    holder.setClockInDaysCount(0)
                }
            }
            // Week and month pages show the valid clock-in day count, or "0" when there is no
            // data.
            val statisticsView = when (holder) {
                is WeekReportPage -> holder.getStatisticsView()
                is MonthReportPage -> holder.getStatisticsView()
                else -> null
            }
            statisticsView?.let {
                it.dateText = p.currentDateRange
                it.countingText = statisticsListValue?.let { value ->
                    value.validClockInCount.toString()
                } ?: "0"
            }
            // Without VIP, ALL is always locked, and WEEK, MONTH and YEAR are locked for any
            // offset other than 0, so only the current period stays open.
            holder.setLocked(
                when (p.currentRange.rangeType) {
                    DateRange.RangeType.ALL -> !vip
                    DateRange.RangeType.WEEK,
                    DateRange.RangeType.MONTH,
                    DateRange.RangeType.YEAR -> !vip && p.currentRange.offset != 0
                }
            )
        }
    }

    // The base call runs first and its result is ignored. The returned view is always the
    // statistics layout.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_statistics, container, false)
    }

    // Each time the fragment becomes shown again, the statistics view is tracked and the status
    // bar is recoloured.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            StatisticsTracker.reportViewStatistics()
            activity?.let {
                DimensionUtils.setStatusBarColor(it, R.color.dimoDetailBackground)
            }
        }
    }

    // The presenter's range is saved before super.onStop, so a later createPresenter starts from
    // it.
    override fun onStop() {
        this.presenter?.currentRange?.let {
            this.currentRange = it
        }

        super.onStop()

        // Paired with the registration in onStart, so broadcasts only arrive between onStart and
        // onStop.
        val context = this.context ?: return
        LocalBroadcastManager.getInstance(context)
            .unregisterReceiver(syncReceiver)
    }

    // Only a visible fragment sets the status bar colour, which keeps a hidden tab from changing
    // it.
    override fun onResume() {
        super.onResume()
        if (isVisible) {
            activity?.let {
                DimensionUtils.setStatusBarColor(it, R.color.dimoDetailBackground)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        Log.i(TAG, "ReportFragment onStart")

        val context = this.context ?: return
        // One receiver is registered under two filters, and onReceive tells the two actions apart.
        LocalBroadcastManager.getInstance(context).run {
            registerReceiver(syncReceiver, IntentFilter("sh.tyy.dalvotia.broadcast.userinfo.changed"))
            registerReceiver(syncReceiver, IntentFilter("sh.tyy.sync.monitor.state.changed"))
        }
    }

    // A user-info change redraws at once, which also updates the VIP locks. A sync-state change
    // goes through refreshIfSynced.
    private val syncReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "sh.tyy.dalvotia.broadcast.userinfo.changed" -> {
                    refreshStatistics()
                }
                "sh.tyy.sync.monitor.state.changed" -> {
                    refreshIfSynced()
                }
            }
        }
    }

    // Nothing happens while a sync is still running. Once it stops, loading is cleared with a
    // delay, and a refresh deferred by onConfirm runs once.
    private fun refreshIfSynced() {
        if (SyncStateMonitor.shared.isSyncing()) {
            return
        }
        updateLoadingState(true)
        if (pendingUpdate) {
            pendingUpdate = false
            refreshStatistics()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Selects YEAR and moves the pager to it without animation before the listeners in
    // onActivityCreated are attached, so this first selection triggers neither of them.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ReportSegmentView>(R.id.segment_view).setSelected(Segment.YEAR)
        pagerAdapter = StatisticsPagerAdapter(requireContext())
        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = pagerAdapter
        requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(Segment.all.indexOf(Segment.YEAR), false)
        pagerAdapter.notifyDataSetChanged()
        // The empty view's create button opens the book search. A picked book leads to the
        // bookshelf tab through searchBookLauncher.
        requireView().findViewById<ReportEmptyView>(R.id.report_empty_view).setOnClickCreateBookListener(object: ReportEmptyView.CreateBookListener{
            override fun onClick() {
                searchBookLauncher.launch(SearchBookActivity.PickBookContract.Param())
            }
        })

        // -------init layoutChangeListeners---------//
        requireView().findViewById<ReportNestedScrollView>(R.id.scroll_view).addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onScrollLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }

        // The scroll view listener above and the two below watch exactly the three values that
        // updateViewPagerSize uses.
        requireView().findViewById<ReportSegmentView>(R.id.segment_view).addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onSegmentLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }

        requireView().findViewById<DateRangeControlView>(R.id.date_control).addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onDateControlLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }

    // Sets up the toolbar as the action bar with an empty title, then links the segment view, the
    // date control and the pager. The segment and pager callbacks each load the remembered range
    // of the newly selected segment into the presenter.
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.app_bar).title = ""
        (activity as? AppCompatActivity)?.run {
            setSupportActionBar(requireView().findViewById(R.id.app_bar))
            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
            }
        }

        // A segment tap loads that segment's remembered range and scrolls the pager to its page.
        // The date arrows are disabled for ALL.
        requireView().findViewById<ReportSegmentView>(R.id.segment_view).setSegmentListener(object: ReportSegmentView.SegmentListener {
            override fun onSegmentChanged(oldSegment: Segment?, newSegment: Segment) {
                StatisticsTracker.reportStatisticsSegmentClick(newSegment)
                // A segment with no stored range is ignored, so neither the pager nor the
                // presenter moves.
                val currentRange = rangesBySegment[newSegment] ?: return
                presenter?.currentRange = currentRange

                requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(Segment.all.indexOf(newSegment), true)
                requireView().findViewById<DateRangeControlView>(R.id.date_control).isControlEnabled = newSegment != Segment.ALL
            }
        })
        requireView().findViewById<DateRangeControlView>(R.id.date_control)
            .setControlDelegate(this)

        // A swipe is mirrored onto the segment view and the presenter. The early return below
        // stops the loop when the page change came from a segment tap.
        requireView().findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val segment = Segment.all.getOrNull(position)
                // If the segment for this position is already selected, the change came from the
                // segment listener, which has already updated the presenter.
                if (segment == requireView().findViewById<ReportSegmentView>(R.id.segment_view).getSelected()) {
                    return
                }
                // getOrNull yields null for a position outside Segment.all. The selection is
                // updated before that null check.
                requireView().findViewById<ReportSegmentView>(R.id.segment_view).setSelected(segment)
                segment ?: return
                val currentRange = rangesBySegment[segment] ?: return
                presenter?.currentRange = currentRange

                requireView().findViewById<DateRangeControlView>(R.id.date_control).isControlEnabled = segment != Segment.ALL
            }
        })
    }

    // Re-evaluates loading with the delayed path, so clearing it waits 300 ms.
    override fun onDismiss() {
        updateLoadingState(true)
    }

    // Re-applies theme colours to the fixed views and asks the presenter to refresh its summary,
    // so the pages can be redrawn in the new theme. requireContext and requireView throw if the
    // fragment is detached or has no view.
    fun applyTheme() {
        val context = requireContext()
        if (isVisible) {
            activity?.let {
                DimensionUtils.setStatusBarColor(it, R.color.dimoDetailBackground)
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.statistics_container)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.dimo_background))
        requireView().findViewById<Toolbar>(R.id.app_bar)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.dimoDetailBackground))
        requireView().findViewById<TextView>(R.id.title_text_view)
            .setTextColor(ContextCompat.getColor(context, R.color.dimo_gunmetal))
        requireView().findViewById<ReportNestedScrollView>(R.id.scroll_view)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.dimoReportNestedScrollView))
        requireView().findViewById<LinearLayout>(R.id.static_container)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.dimoDetailBackground))
        requireView().findViewById<DateRangeControlView>(R.id.date_control).applyTheme()
        requireView().findViewById<ReportSegmentView>(R.id.segment_view).refreshButtonColors()
        presenter?.refreshSummary()
        requireView().findViewById<ViewPager2>(R.id.view_pager)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.dimoReportNestedScrollView))
        requireView().findViewById<ReportStatisticsView>(R.id.total_statistics_view)
            .setBackground(ContextCompat.getDrawable(context, R.drawable.total_statistics_view_bg))
        requireView().findViewById<ReportStatisticsView>(R.id.total_statistics_view)
            .dateColor = ContextCompat.getColor(context, R.color.total_statistics_view_date_color)
        requireView().findViewById<ReportStatisticsView>(R.id.recent_statistics_view)
            .setBackground(ContextCompat.getDrawable(context, R.drawable.recent_statistics_view_bg))
        requireView().findViewById<ReportStatisticsView>(R.id.recent_statistics_view)
            .dateColor = ContextCompat.getColor(context, R.color.recent_statistics_view_date_color)
        requireView().findViewById<ReportEmptyView>(R.id.report_empty_view).applyTheme()
    }

    // Tracks the unlock tap and opens the product screen in presented mode when an activity is
    // attached.
    override fun onUnlockRequested() {
        StatisticsTracker.reportStatisticsUnlockClick()
        activity?.let {
            ProductLauncher.start(it, isPresent = true)
        }
    }

    // Opens the detail screen for the tapped book from the note-average card, passing its uuid.
    override fun onItemClick(uuid: String) {
        val context = this.context ?: return
        startActivity(Intent(context, BookDetailActivity::class.java).apply {
            putExtra("uuid", uuid)
        })
    }
}
