/*
 * Holds the statistics screen's state and keeps it in step with the database. Live Realm queries
 * on books and notes trigger recomputation in a ReportDataProvider, which reports back through the
 * StatisticsCallback methods here. Each callback stores its part in the shared StatisticsData and
 * then notifies the delegate on the UI thread. Changing currentRange rebuilds the range label and
 * recent range and asks for the current data again, while prepareClose detaches the Realm
 * listeners.
 */
package sh.tyy.dalvotia.report

import io.realm.kotlin.addChangeListener
import android.app.Activity
import android.util.Log
import io.realm.RealmResults
import io.realm.kotlin.where
import platform.startOfDay
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.Note
import app.dalvotia.report.model.DateRange
import app.dalvotia.report.model.DateRange.RangeType
import app.dalvotia.report.model.StatisticsData
import app.dalvotia.report.model.StatisticsData.BookSummary
import app.dalvotia.report.model.StatisticsData.NoteData
import app.dalvotia.report.model.StatisticsData.ReadBookData
import app.dalvotia.report.model.ReportLabels.bookReadLabel
import sh.tyy.dalvotia.report.page.DateRangeProvider
import sh.tyy.dalvotia.sync.filterNotDeleted
import java.util.Calendar
import java.util.Date

class StatisticsPresenter(private val activity: Activity, currentRange: DateRange) :
    DatabaseProvider(activity), DateRangeProvider, StatisticsCallback {

    /**
     * The screen callback is null until setDelegate is called; updates that arrive before then are
     * stored but not announced.
     */
    private var delegate: ReportCallback? = null

    private val dataUpdater = ReportDataProvider(activity)

    override var currentRange: DateRange = currentRange
        set(value) {
            // The label and recent range are rebuilt before the reload. The reload passes the last
            // known total date range, which stays null until onRangeChanged has supplied a
            // summary.
            field = value
            updateRecentText()
            updateRecentRange()
            dataUpdater.updateCurrentDataAsync(summaryValue.bookSummary?.totalDateClosedRange)
        }

    private var summary = StatisticsData()
    private lateinit var currentDateRangeText: String

    override lateinit var recentRange: DateRange
        private set

    override lateinit var allTimeRange: DateRange
        private set

    private var booksResults: RealmResults<Book>? = null
    private var notesResults: RealmResults<Note>? = null

    init {
        val cal = Calendar.getInstance()
        cal.time = Date()
        cal.add(Calendar.DAY_OF_MONTH, 1)
        // Runs from the epoch to the start of tomorrow, so the all-time range includes all of
        // today. It must be set before updateRecentText, which reads it for the ALL type.
        allTimeRange = DateRange.custom(Date(0L), cal.time.startOfDay())

        updateRecentText()
        updateRecentRange()

        // The provider is wired to this object before the Realm listeners are added, so their
        // first callbacks have somewhere to go.
        dataUpdater.setDataSource(this)
        dataUpdater.setDataListener(this)

        // If getRealm returns null, no change listeners are set up, and database changes do not
        // trigger recomputation here.
        getRealm()?.apply {
            // Observe changes
            booksResults = this.where<Book>().filterNotDeleted().findAllAsync().apply {
                addChangeListener { _, _ ->
                    Log.d("Statistics", "books changed, updateBookDataAsync")
                    this@StatisticsPresenter.dataUpdater.updateBookDataAsync()
                }
            }
            notesResults = this.where<Note>().filterNotDeleted().sort("createTime")
                .findAllAsync().apply {
                    addChangeListener { _, _ ->
                        Log.d("Statistics", "notes changed, updateNoteDataAsync")
                        this@StatisticsPresenter.dataUpdater.updateNoteDataAsync()
                    }
                }
        }
    }

    val activityImpl
        get() = activity

    val currentDateRange
        get() = currentDateRangeText

    val recentRangeText
        get() = recentRange.formatLabel(activity, isShort = false)

    val rangeLabel: String
        get() = bookReadLabel(recentRange, activity)

    val summaryValue
        get() = summary

    var loadingValue = false
        private set

    override fun onRangeChanged(
        allTimeRange: DateRange,
        summary: BookSummary,
        details: ReadBookData?
    ) {
        this.allTimeRange = allTimeRange
        // All -> All 此时我们需要更新总览的时间显示
        if (currentRange.rangeType == RangeType.ALL) {
            updateRecentText()
        }
        // Replaces both the book summary and the details in one step, leaving the note counts as
        // they were.
        summaryValue.apply {
            bookSummary = summary
            readBookData = details
        }
        activity.runOnUiThread {
            delegate?.onConfirm()
        }
    }

    override fun onCountsChanged(counts: NoteData?) {
        summaryValue.noteData = counts
        activity.runOnUiThread {
            delegate?.onConfirm()
        }
    }

    override fun onDetailsChanged(details: ReadBookData?) {
        summaryValue.readBookData = details
        activity.runOnUiThread {
            delegate?.onConfirm()
        }
    }

    fun refreshSummary() {
        val bookData = summaryValue.bookSummary
        dataUpdater.updateCurrentDataAsync(bookData?.totalDateClosedRange)
    }

    fun setDelegate(delegate: ReportCallback) {
        this.delegate = delegate
    }

    /**
     * The delegate's onDismiss is called for both true and false.
     */
    override fun onLoadingChanged(loading: Boolean) {
        loadingValue = loading
        activity.runOnUiThread {
            delegate?.onDismiss()
        }
    }

    /**
     * Removes the change listeners and drops the results so that no further recomputation is
     * triggered.
     */
    override fun prepareClose() {
        Log.d("Statistics", "willCloseDatabase")
        booksResults?.removeAllChangeListeners()
        notesResults?.removeAllChangeListeners()
        booksResults = null
        notesResults = null
    }

    private fun updateRecentText() {
        currentDateRangeText = when (currentRange.rangeType) {
            RangeType.ALL -> allTimeRange.formatLabel(
                activity,
                isShort = false
            )
            else -> currentRange.formatLabel(
                activity,
                isShort = false
            )
        }
    }

    private fun updateRecentRange() {
        // ALL and YEAR both map to DateRange.year(0), and the when must cover every RangeType.
        recentRange = when (currentRange.rangeType) {
            RangeType.ALL -> DateRange.year(0)
            RangeType.YEAR -> DateRange.year(0)
            RangeType.MONTH -> DateRange.month(0)
            RangeType.WEEK -> DateRange.week(0)
        }
    }
}
