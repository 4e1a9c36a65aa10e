/*
 * Builds the reading-report statistics from the Realm store and hands each result to a registered
 * StatisticsCallback. Three public entry points each cancel their previous coroutine, mark a
 * section as updating, then open a Realm on Dispatchers.IO and run one builder. buildBookData
 * derives the all-time span and read summary, buildCurrentData derives the counts and charts for
 * the range chosen in the DateRangeProvider, and buildNoteData derives the note averages and top
 * books. The updatingSections set, guarded by a synchronized method, drives one loading flag that
 * is reported only when it flips. setDataSource must be called before updates, otherwise the
 * current-range and note builders return null.
 */
package sh.tyy.dalvotia.report

import android.content.Context
import android.util.Log
import android.util.Range
import androidx.core.content.ContextCompat
import app.histogram.HistogramItem
import app.histogram.StatefulColor
import io.realm.RealmQuery
import io.realm.RealmResults
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import dalvotia.app.R
import dalvotia.app.clockInsInRange
import sh.tyy.dalvotia.clockin.ReadingStatusData
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.ReadingStatus
import sh.tyy.dalvotia.database.RealmDataProvider
import sh.tyy.dalvotia.database.Tag
import dalvotia.app.toBookDates
import app.dalvotia.report.model.ReportPercentItem
import app.dalvotia.report.model.StatisticsData
import app.dalvotia.report.model.DateRange
import sh.tyy.dalvotia.report.page.DateRangeProvider
import dalvotia.app.latestDate
import sh.tyy.dalvotia.sync.excludeDeleted
import platform.DateFormatter
import platform.DateUtils.startOfDay
import platform.DateUtils.startOfWeek
import platform.normalizeDate
import platform.dayCountTo

class ReportDataProvider(context: Context) : RealmDataProvider(context) {

    val context: Context
    /**
     * Each access to these getters builds a new SimpleDateFormat, so concurrent IO jobs never
     * share one instance of a class that is not thread-safe.
     */
    private val clockInDateFormatter get() = SimpleDateFormat("yyyy-MM-dd")
    private val yearFormat get() = SimpleDateFormat("yyyy")
    private val monthFormat get() = SimpleDateFormat("MMM")
    private val weekdayFormat get() = SimpleDateFormat("EE")
    /**
     * Last loading state sent to the listener; setActive compares against it so onLoadingChanged
     * fires only on a change.
     */
    private var active = false
    private var dataListener: StatisticsCallback? = null
    private var dataSource: DateRangeProvider? = null
    /**
     * One job per section; each update cancels the stored job before replacing it, so at most one
     * run per section is live at a time.
     */
    private var noteJob: Job? = null
    private var bookJob: Job? = null
    private var summaryJob: Job? = null
    /**
     * Sections with a run in progress; the provider counts as loading while this set is non-empty.
     * Only touched inside the synchronized updateSection.
     */
    private val updatingSections = mutableSetOf<SectionType>()

    init {
        this.context = context
    }

    /**
     * Recomputes the all-time range, book summary and current-range data over every non-deleted
     * book and sends them through onRangeChanged. The callback runs on an IO worker thread, not
     * the main thread.
     */
    fun updateBookDataAsync() {
        // Cancelling first and then marking the section keeps the flag set across the swap, so the
        // loading state does not blink off between the old and new job.
        summaryJob?.cancel()
        updateSection(SectionType.BOOK_SUMMARY, true)
        summaryJob =
            GlobalScope.launch(Dispatchers.IO) {
                RealmDataProvider
                    .openRealm()
                    .use { realm ->
                        val bookTagQuery = realm.where(Tag::class.java)
                        val bookQuery = realm.where(Book::class.java)
                        val bookList = excludeDeleted(bookQuery).findAll()
                        val data = buildBookData(bookList, bookTagQuery)
                        dataListener?.onRangeChanged(data.allTimeRange, data.summary, data.current)
                    }
                // A cancelled job skips clearing its flag because the job that replaced it already
                // set the same flag and will clear it when it finishes.
                if (isActive) {
                    updateSection(SectionType.BOOK_SUMMARY, false)
                }
            }
    }

    /**
     * Recomputes only the current-range book data, using dateRange as the span for the ALL
     * per-month and per-year averages, and also restarts the note update.
     */
    fun updateCurrentDataAsync(dateRange: Range<Date>?) {
        Log.i("Statistics", "updateCurrentDataAsync, totalDateRange: $dateRange")
        bookJob?.cancel()
        updateSection(SectionType.BOOK, true)
        bookJob =
            GlobalScope.launch(Dispatchers.IO) {
                // This launches a separate note job and does not wait for it, so note and book
                // results may arrive in either order.
                updateNoteDataAsync()
                RealmDataProvider
                    .openRealm()
                    .use { realm ->
                        val bookTagQuery = realm.where(Tag::class.java)
                        val bookQuery = realm.where(Book::class.java)
                        val bookList = excludeDeleted(bookQuery).findAll()
                        val data = buildCurrentData(bookList, bookTagQuery, dateRange)
                        dataListener?.onDetailsChanged(data)
                    }
                if (isActive) {
                    updateSection(SectionType.BOOK, false)
                }
            }
    }

    /**
     * Recomputes note statistics from every non-deleted note, ordered by creation time, and
     * delivers them through onCountsChanged.
     */
    fun updateNoteDataAsync() {
        noteJob?.cancel()
        updateSection(SectionType.NOTE, true)
        noteJob =
            GlobalScope.launch(Dispatchers.IO) {
                RealmDataProvider
                    .openRealm()
                    .use { realm ->
                        val noteQuery = realm.where(Note::class.java)
                        // The sort is applied to the query and nothing is fetched here;
                        // buildNoteData adds the range filters and runs the query itself.
                        val noteList = excludeDeleted(noteQuery).sort("createTime")

                        val data = buildNoteData(noteList)
                        dataListener?.onCountsChanged(data)
                    }
                if (isActive) {
                    updateSection(SectionType.NOTE, false)
                }
            }
    }

    /**
     * Finds the span covered by books with any read, reading or want date before tomorrow,
     * summarises read books by the months of their first and last reads, and builds the
     * current-range data with that read span.
     */
    private fun buildBookData(bookList: RealmResults<Book>, bookTagQuery: RealmQuery<Tag>): BookDataStatisticsResult {
        val cal = Calendar.getInstance()
        cal.time = Date()
        cal.add(Calendar.DATE, 1)
        // Start of tomorrow is the exclusive upper bound, so books dated later today still count
        // while future-dated ones do not.
        val tomorrow = startOfDay(cal.time)

        // Sorted by each book's latest date; a book without one uses tomorrow and so sorts last.
        val readOrReadingBooks =
            bookList.where()
                .lessThan("readDate", tomorrow)
                .or()
                .lessThan("readingDate", tomorrow)
                .or()
                .lessThan("wantDate", tomorrow)
                .findAll()
                .sortedWith(
                    { lhs, rhs ->
                        (lhs.latestDate() ?: tomorrow).compareTo(
                            rhs.latestDate() ?: tomorrow,
                        )
                    },
                )
        // End of the span is the start of the day after the latest date of the last sorted book,
        // giving an exclusive bound; with no such book it is tomorrow.
        val allEnd =
            readOrReadingBooks.lastOrNull()?.latestDate()?.let {
                cal.time = it
                cal.add(Calendar.DATE, 1)
                startOfDay(cal.time)
            } ?: tomorrow
        // With no dated book the span falls back to nine years before allEnd, so the span still
        // covers ten calendar years.
        val allStart =
            readOrReadingBooks.firstOrNull()?.latestDate()?.let { startOfDay(it) } ?: run {
                cal.time = allEnd
                cal.add(Calendar.YEAR, -9)
                cal.time
            }
        val range = DateRange.custom(allStart, allEnd)
        val total = bookList.size
        val readBooks =
            bookList.where()
                .lessThan("readDate", tomorrow)
                .sort("readDate")
                .findAll()
        // readStart and readEnd use latestDate, not readDate, although the list is ordered by
        // readDate.
        val readCount = readBooks?.size ?: 0
        val readStart = readBooks.firstOrNull()?.latestDate()
        val readEnd = readBooks.lastOrNull()?.latestDate()
        var readSummary = ""
        var readRange: Range<Date>? = null
        // Both ends are formatted to year and month only. When the first and last reads fall in
        // the same month the two labels match and a single label is kept; otherwise they are
        // joined with " ~ ".
        if (readStart != null && readEnd != null) {
            readSummary =
                DateFormatter.format(
                    context,
                    readStart,
                    listOf(Calendar.YEAR, Calendar.MONTH),
                )
            val endSummary =
                DateFormatter.format(
                    context,
                    readEnd,
                    listOf(Calendar.YEAR, Calendar.MONTH),
                )

            readRange = Range(readStart, readEnd)

            if (readSummary != endSummary) {
                readSummary = "$readSummary ~ $endSummary"
            }
        }
        val summary =
            StatisticsData.BookSummary(
                total,
                readCount,
                readSummary,
                readRange,
            )
        // The read range from first to last read becomes the span for the ALL per-month average.
        val current = buildCurrentData(bookList, bookTagQuery, readRange)
        return BookDataStatisticsResult(range, summary, current)
    }

    /**
     * Builds the counts, averages, status histogram, per-period bar chart and clock-in days for
     * the range currently selected in the data source. totalDateRange only affects the ALL
     * averages; a null value makes them 0.
     */
    private fun buildCurrentData(bookList: RealmResults<Book>, bookTagQuery: RealmQuery<Tag>, totalDateRange: Range<Date>?): StatisticsData.ReadBookData? {
        // Without a data source nothing can be computed, and every caller passes the null on to
        // the listener.
        val dataSource = dataSource ?: return null
        val selectedFilter = dataSource.currentRange
        val readingFilter = dataSource.allTimeRange
        val selectedTimeRange = dataSource.recentRange

        // ALL uses the data source's all-time range; WEEK, MONTH and YEAR use the selected range
        // itself. filterRange.upper is handled as an exclusive bound throughout.
        val filterRange =
            when (selectedFilter.rangeType) {
                DateRange.RangeType.ALL -> {
                    readingFilter.rangeOf()
                }

                DateRange.RangeType.WEEK,
                DateRange.RangeType.MONTH,
                DateRange.RangeType.YEAR,
                -> {
                    selectedFilter.rangeOf()
                }
            }
        val readBooks = readBooksInRange(bookList, filterRange)
        val readCount = readBooks?.size ?: 0
        // WEEK and MONTH give no read average here (null); their per-day averages come from
        // chartAverage further down.
        val readAverage =
            when (selectedFilter.rangeType) {
                // ALL averages reads per month over the span between the first and last read
                // dates. A span with no months, or no read range at all, gives 0.
                DateRange.RangeType.ALL -> {
                    (
                        totalDateRange?.let { totalDateClosedRange ->
                            val months =
                                monthsBetween(
                                    normalizeDate(totalDateClosedRange.lower),
                                    normalizeDate(totalDateClosedRange.upper),
                                )
                            if (months > 0) {
                                readCount / months.toFloat()
                            } else {
                                0f
                            }
                        } ?: 0f
                    )
                }

                // For example, 24 reads with a month count of 12 give 2.0 reads per month.
                DateRange.RangeType.YEAR -> {
                    readCount / selectedFilter.getMonthCount().toFloat()
                }

                else -> null
            }
        // The recent-range count is separate from readCount and uses the data source's
        // recentRange, whatever filter is selected.
        val readingTimeRange = selectedTimeRange.rangeOf()
        val readingCount = readBooksInRange(bookList, readingTimeRange)?.size ?: 0
        // Tags and habits are computed from the read books in filterRange, not from every book.
        val categories = tagCounts(bookTagQuery, readBooks)
        val preferences = readingPreferences(readCount, selectedFilter, readBooks)

        // Each book in the range adds one to the bucket of its latest status; books with no status
        // are skipped.
        val readingStatusCounts = mutableMapOf<ReadingStatus, Int>()
        for (book in ReportWidgetUpdater.filterByRange(bookList.where(), filterRange.lower, filterRange.upper).findAll()) {
            val status = book.toBookDates().latestStatus() ?: continue
            readingStatusCounts[status.first] = (readingStatusCounts[status.first] ?: 0) + 1
        }
        var total = 0
        // One bar per status in ReadingStatus.all() order, including zero counts. total is the sum
        // across those statuses, so a status missing from all() is counted in no bar and not in
        // total.
        val readingStatuses =
            ReadingStatus.all().map {
                val count = readingStatusCounts[it] ?: 0
                total += count
                val statusColor = StatefulColor(it.getColor(context))
                HistogramItem(
                    statusColor,
                    readingStatusColor,
                    statusColor,
                    it.getLabel(context),
                    count.toString(),
                    count.toFloat(),
                )
            }
        val readingStatusDetail = StatisticsData.ReadBookData.ReadStatusData(readingStatuses, total)

        // Stays empty for the final branch; an empty list is later replaced with two zero-valued
        // range edges.
        var clockInDays: List<ReadingStatusData.DateValue> = listOf()
        val readingDetails = mutableListOf<HistogramItem>()
        val cal = Calendar.getInstance()
        val textColor = context.resources.getColor(R.color.value_text_color)
        val chartDefaultTextColor = StatefulColor(textColor, 0)
        val chartDefaultColor = chartColor()
        val chartAverage: Float?
        val totalClockInCount: Int
        // Builds one histogram bar per sub-period and a chart average for the selected range type.
        // Every branch sets chartAverage and totalClockInCount exactly once, which the val
        // declarations require.
        when (selectedFilter.rangeType) {
            DateRange.RangeType.ALL -> {
                val start = filterRange.lower
                val end = filterRange.upper

                cal.time = start
                val startYear = cal[Calendar.YEAR]

                cal.time = end
                val endYear = cal[Calendar.YEAR]

                // Show at least ten years
                val rangeLength = max(10, endYear - startYear + 1)

                // Moving back rangeLength - 1 years from the end puts the end year in the last
                // bar. For example, data covering 6 calendar years still yields 10 bars, the first
                // one 9 years before the end year.
                cal.time = end
                cal.add(Calendar.YEAR, -(rangeLength - 1))

                var buildReadingCount = 0f
                val firstYear = cal.time
                // Each bar is one year counted from firstYear. A year with no result shows an
                // empty label and a value of 0.
                for (i in 0..<rangeLength) {
                    val subRange = DateRange.year(i).rangeOf(firstYear)

                    val subRangeBooks = readBooksInRange(bookList, subRange)
                    val subRangeBookCount = subRangeBooks?.size
                    val subReadingCount = subRangeBookCount?.toFloat() ?: 0f
                    buildReadingCount += subReadingCount
                    readingDetails +=
                        HistogramItem(
                            chartDefaultColor,
                            chartTextColor,
                            chartDefaultTextColor,
                            yearFormat.format(subRange.lower),
                            subRangeBookCount?.toString() ?: "",
                            subReadingCount,
                        )
                }
                // The sum over all bars is divided by the number of calendar years in
                // totalDateRange, counting both end years. For example, 30 reads whose first and
                // last fall 2 years apart give 30 / 3 = 10. Padding years with no data do not
                // dilute it.
                chartAverage =
                    if (totalDateRange != null) {
                        val dataStartCal = Calendar.getInstance()
                        dataStartCal.time = totalDateRange.lower
                        val dataStartYear = dataStartCal[Calendar.YEAR]

                        val dataEndCal = Calendar.getInstance()
                        dataEndCal.time = totalDateRange.upper
                        val dataEndYear = dataEndCal[Calendar.YEAR]

                        val dataRangeLength = dataEndYear - dataStartYear + 1
                        if (dataRangeLength > 0) {
                            buildReadingCount / dataRangeLength
                        } else {
                            0f
                        }
                    } else {
                        0f
                    }
                // ALL gathers clock-ins with no date limit, so buildClockInData adds no edge
                // entries.
                val timeData = buildClockInData(bookList, null)
                totalClockInCount = timeData.first
                clockInDays = timeData.second
            }

            // Seven bars, one for each day from the week start; each covers the half-open interval
            // from that day's start to the next.
            DateRange.RangeType.WEEK -> {
                val weekStart = filterRange.lower
                var buildReadingCount = 0f
                for (i in 0..<7) {
                    cal.time = weekStart
                    cal.add(Calendar.DATE, i)
                    val subRangeStart = cal.time
                    cal.add(Calendar.DATE, 1)
                    val subRangeEnd = cal.time
                    val subRangeBooks = readBooksInRange(bookList, Range(subRangeStart, subRangeEnd))
                    val subRangeBookCount = subRangeBooks?.size
                    val subReadingCount = subRangeBookCount?.toFloat() ?: 0f
                    buildReadingCount += subReadingCount
                    readingDetails +=
                        HistogramItem(
                            _color = StatefulColor(context.resources.getColor(R.color.dimo_static_dodger_blue)),
                            _valueColor = chartDefaultTextColor,
                            text = weekdayFormat.format(subRangeStart),
                            valueString = subRangeBookCount?.toString() ?: "",
                            value = subReadingCount,
                        )
                }
                // For the current week (offset 0) the divisor is today's Calendar.DAY_OF_WEEK,
                // which counts from Sunday as 1. On a Wednesday that is 4, so 8 reads give 2.0.
                // Any other week divides by 7.
                val weekOfDay =
                    when (selectedFilter.offset) {
                        0 -> {
                            cal.time = Date()
                            cal[Calendar.DAY_OF_WEEK]
                        }

                        else -> 7
                    }
                chartAverage = buildReadingCount / weekOfDay
                val calendar = Calendar.getInstance()
                // filterRange.upper is exclusive, so one day is subtracted to get the last
                // included day for the closed range given to buildClockInData.
                calendar.time = filterRange.upper
                calendar.add(Calendar.DATE, -1)
                val timeData =
                    buildClockInData(
                        bookList,
                        filterRange.lower..calendar.time,
                    )
                totalClockInCount = timeData.first
                clockInDays = timeData.second
            }

            // One bar per day of the selected month; the month length comes from the calendar, so
            // February gives 28 or 29 bars.
            DateRange.RangeType.MONTH -> {
                val start = selectedFilter.rangeOf().lower
                cal.time = start
                var days = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
                var buildReadingCount = 0f
                for (i in 0..<days) {
                    cal.time = start
                    cal.add(Calendar.DATE, i)
                    val dayStart = cal.time
                    cal.add(Calendar.DATE, 1)
                    val subRangeBooks = readBooksInRange(bookList, Range(dayStart, cal.time))
                    val subRangeBookCount = subRangeBooks?.size
                    val subReadingCount = subRangeBookCount?.toFloat() ?: 0f
                    buildReadingCount += subReadingCount
                    readingDetails +=
                        HistogramItem(
                            chartDefaultColor,
                            chartTextColor,
                            chartDefaultTextColor,
                            DateFormatter.format(context, dayStart, listOf(Calendar.DAY_OF_MONTH)),
                            subRangeBookCount?.toString() ?: "",
                            subReadingCount,
                        )
                }
                // For the current month only the days elapsed so far divide the total. On the
                // 10th, 20 reads give 2.0 rather than dividing by the full month length.
                if (selectedFilter.offset == 0) {
                    cal.time = Date()
                    days = cal[Calendar.DAY_OF_MONTH]
                }
                chartAverage = buildReadingCount / days
                val calendar = Calendar.getInstance()
                calendar.time = filterRange.upper
                calendar.add(Calendar.DATE, -1)
                val timeData =
                    buildClockInData(
                        bookList,
                        filterRange.lower..calendar.time,
                    )
                totalClockInCount = timeData.first
                clockInDays = timeData.second
            }

            // Twelve monthly bars counted from the range start; the average divides the sum by
            // getMonthCount, as readAverage does for YEAR.
            DateRange.RangeType.YEAR -> {
                val january = filterRange.lower
                var buildReadingCount = 0f
                for (i in 0..<12) {
                    val subRange = DateRange.month(i).rangeOf(january)
                    val subRangeBooks = readBooksInRange(bookList, subRange)
                    val subRangeBookCount = subRangeBooks?.size
                    val subReadingCount = subRangeBookCount?.toFloat() ?: 0f
                    buildReadingCount += subReadingCount
                    readingDetails +=
                        HistogramItem(
                            chartDefaultColor,
                            chartTextColor,
                            chartDefaultTextColor,
                            monthFormat.format(subRange.lower),
                            subRangeBookCount?.toString() ?: "",
                            subReadingCount,
                        )
                }
                chartAverage = buildReadingCount / selectedFilter.getMonthCount()
                val calendar = Calendar.getInstance()
                calendar.time = filterRange.upper
                calendar.add(Calendar.DATE, -1)
                val timeData =
                    buildClockInData(
                        bookList,
                        filterRange.lower..calendar.time,
                    )
                totalClockInCount = timeData.first
                clockInDays = timeData.second
            }

            else -> {
                chartAverage = null
                totalClockInCount = 0
            }
        }
        val readDetail = StatisticsData.ReadBookData.ReadDetail(readingDetails, chartAverage)
        // With no clock-ins the chart still gets two zero-valued points at the range start and its
        // last included day, so it can draw the whole span.
        if (clockInDays.isEmpty()) {
            val calendar = Calendar.getInstance()
            calendar.time = filterRange.upper
            calendar.add(Calendar.DATE, -1)
            clockInDays =
                listOf(
                    ReadingStatusData.DateValue(value = 0, dateString = clockInDateFormatter.format(filterRange.lower)),
                    ReadingStatusData.DateValue(value = 0, dateString = clockInDateFormatter.format(calendar.time)),
                )
        }

        return StatisticsData.ReadBookData(
            readingCount,
            readAverage,
            readDetail,
            readingStatusDetail,
            readCount,
            categories,
            preferences,
            clockInDays,
            totalClockInCount,
        )
    }

    /**
     * Counts notes created in the selected range and averages them per month (ALL, YEAR) or per
     * day (WEEK, MONTH), then picks up to three books with the most notes. A null query gives zero
     * counts and no books.
     */
    private fun buildNoteData(data: RealmQuery<Note>?): StatisticsData.NoteData? {
        val dataSource = dataSource ?: return null
        val selectedFilter = dataSource.currentRange
        val readingFilter = dataSource.allTimeRange
        // Week start is set to Monday for the startOfWeek call used by the current-week average
        // below.
        val calendar = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY }
        calendar.time = Date()
        calendar.add(Calendar.DATE, 1)
        val tomorrow = startOfDay(calendar.time)

        val filterRange: Range<Date>
        val createdNotes =
            when (selectedFilter.rangeType) {
                DateRange.RangeType.ALL -> {
                    filterRange = readingFilter.rangeOf()
                    // For ALL the cutoff is the later of the range end and now, capped at
                    // tomorrow's start, so future-dated notes are never counted.
                    val endDate = minOf(maxOf(filterRange.upper, Date()), tomorrow)
                    data?.lessThan("createTime", endDate)?.findAll()
                }

                else -> {
                    filterRange = selectedFilter.rangeOf()
                    val tomorrowTime = tomorrow
                    // The range end is capped at tomorrow's start the same way, and the range
                    // start is inclusive.
                    val endTime =
                        if (filterRange.upper.time < tomorrowTime.time) {
                            filterRange.upper
                        } else {
                            tomorrowTime
                        }
                    data
                        ?.greaterThanOrEqualTo("createTime", filterRange.lower)
                        ?.and()
                        ?.lessThan("createTime", endTime)
                        ?.findAll()
                }
            }
        val booksOfDate = mutableMapOf<Book, Int>()
        val createdDay = createdNotes?.size ?: 0
        val createdAvg =
            when (selectedFilter.rangeType) {
                DateRange.RangeType.ALL -> {
                    val startTime = normalizeDate(filterRange.lower)
                    val endTime = normalizeDate(filterRange.upper)
                    val months = monthsBetween(startTime, endTime)
                    if (months > 0) {
                        createdDay / months.toFloat()
                    } else {
                        0f
                    }
                }

                // For the current week the divisor is the day count from the Monday week start to
                // today, as returned by dayCountTo; past weeks use 7.
                DateRange.RangeType.WEEK -> {
                    val weekday =
                        when (selectedFilter.offset) {
                            0 -> {
                                calendar.time = Date()
                                startOfWeek(calendar, calendar.time).dayCountTo(calendar.time)
                            }

                            else -> 7
                        }
                    createdDay / weekday.toFloat()
                }

                // For the current month the divisor is today's day of month; for past months it is
                // the length of the month holding the range start. The zero check guards the
                // division.
                DateRange.RangeType.MONTH -> {
                    val monthDay =
                        when (selectedFilter.offset) {
                            0 -> {
                                calendar.time = Date()
                                calendar[Calendar.DAY_OF_MONTH]
                            }

                            else -> {
                                calendar.time = filterRange.lower
                                calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                            }
                        }
                    if (monthDay > 0) {
                        createdDay / monthDay.toFloat()
                    } else {
                        0f
                    }
                }

                DateRange.RangeType.YEAR -> {
                    createdDay / selectedFilter.getMonthCount().toFloat()
                }
            }

        val bookList = mutableListOf<StatisticsData.NoteData.NoteDataBook>()
        // Each note counts toward the first of its books only; notes without a book are skipped.
        createdNotes?.forEach { note ->
            val book = note.books?.firstOrNull() ?: return@forEach
            booksOfDate[book] = (booksOfDate[book] ?: 0) + 1
        }
        // The sort is by note count, descending, with ties ordered by title descending; dropping
        // the tail keeps the first topBooksCount entries. For example, 5 books give min(3, 5) = 3,
        // and dropLast(2) leaves the top three.
        val topBooksCount = max(0, min(3, booksOfDate.size))
        val topBooks =
            booksOfDate.entries
                .map { it.toPair() }
                .sortedWith { lhs, rhs ->
                    if (rhs.second == lhs.second) {
                        (rhs.first.title ?: "").compareTo(lhs.first.title ?: "")
                    } else {
                        rhs.second - lhs.second
                    }
                }.dropLast((booksOfDate.size - topBooksCount).coerceAtLeast(0))
        for (book in topBooks) {
            val bookData = book.first
            var cover = bookData.imageUrl
            // The cover falls back to the large image when the book has no image URL; it may still
            // be null.
            if (cover == null) {
                cover = bookData.images?.large
            }
            bookList.add(StatisticsData.NoteData.NoteDataBook(bookData.uuid, cover))
        }
        return StatisticsData.NoteData(createdAvg, bookList)
    }

    /**
     * Collects the distinct clock-in names of every book within the optional range and returns
     * their count together with a sorted list of points. With a range, zero-valued edge points are
     * added so the chart covers the range.
     */
    private fun buildClockInData(books: RealmResults<Book>, inDateRange: ClosedRange<Date>?): Pair<Int, List<ReadingStatusData.DateValue>> {
        val dateSet = mutableSetOf<String>()
        for (book in books) {
            book.clockInsInRange(inDateRange).forEach { clockIn ->
                clockIn.name?.let { dateSet.add(it) }
            }
        }
        // The points are ordered by plain string comparison; for yyyy-MM-dd strings that order
        // matches date order.
        val dates =
            dateSet
                .sortedWith { lhs, rhs -> lhs.compareTo(rhs) }
                .map {
                    ReadingStatusData.DateValue(value = 1, dateString = it)
                }.toMutableList()
        // The count is taken before any edge padding, so it covers real clock-in days only.
        val count = dates.size
        // Without a range there are no edges, so the list is returned as collected.
        if (inDateRange == null) {
            return Pair(count, dates)
        }
        // Mark the range edges so the chart spans the whole range
        val rangeStartString = clockInDateFormatter.format(inDateRange.start)
        val rangeEndString = clockInDateFormatter.format(inDateRange.endInclusive)
        val firstDate = dates.firstOrNull()?.dateString
        // An edge is added only when there is at least one real day and the edge lies outside it.
        // For example, a range from the 1st to the 7th with clock-ins on the 3rd and 5th becomes
        // 1st(0), 3rd, 5th, 7th(0).
        if (firstDate != null && rangeStartString < firstDate) {
            dates.add(0, ReadingStatusData.DateValue(value = 0, dateString = rangeStartString))
        }
        val lastDate = dates.lastOrNull()?.dateString
        if (lastDate != null && rangeEndString > lastDate) {
            dates.add(ReadingStatusData.DateValue(value = 0, dateString = rangeEndString))
        }
        return Pair(count, dates)
    }

    fun setDataListener(delegate: StatisticsCallback) {
        dataListener = delegate
    }

    fun setDataSource(dataSource: DateRangeProvider) {
        this.dataSource = dataSource
    }

    private fun chartColor() =
        StatefulColor(
            context.resources.getColor(R.color.chart_color),
            context.resources.getColor(R.color.dimo_static_dodger_blue),
        )

    private val chartTextColor =
        StatefulColor(
            ContextCompat.getColor(context, R.color.chart_text),
            context.resources.getColor(R.color.dimo_static_dodger_blue),
        )

    /**
     * Notifies the listener only when the loading state changes, so repeated calls with the same
     * value stay silent.
     */
    private fun setActive(active: Boolean) {
        val wasActive = this.active
        this.active = active

        if (wasActive != active) {
            dataListener?.onLoadingChanged(active)
        }
    }

    private val readingStatusColor = StatefulColor(context.resources.getColor(R.color.readingStatusChartTextColor))

    /**
     * Synchronized because jobs on different IO threads call this; it keeps the set and the
     * derived loading flag consistent.
     */
    @Synchronized
    private fun updateSection(section: SectionType, updating: Boolean) {
        if (updating) {
            updatingSections.add(section)
        } else {
            updatingSections.remove(section)
        }

        setActive(updatingSections.isNotEmpty())
    }

    override fun prepareClose() {}

    /**
     * The raw values are distinct powers of two; nothing in this class reads them.
     */
    enum class SectionType(val raw: Int) {
        NOTE(1),
        BOOK(2),
        BOOK_SUMMARY(4),
    }

    private data class BookDataStatisticsResult(
        val allTimeRange: DateRange,
        val summary: StatisticsData.BookSummary,
        val current: StatisticsData.ReadBookData?,
    )

    /**
     * The pure helpers below run against Realm results that the instance methods pass in.
     */
    companion object StatisticsCalculator {
        /**
         * Only book tags whose names appear in this fixed list count toward the category
         * preferences in readingPreferences.
         */
        private val bookCategories =
            listOf(
                "小说",
                "散文",
                "诗歌",
                "童话",
                "漫画",
                "绘本",
                "推理小说",
                "悬疑小说",
                "科幻小说",
                "网络小说",
                "历史",
                "心理学",
                "哲学",
                "传记",
                "社会学",
                "文化",
                "艺术",
                "设计",
                "摄影",
                "编程",
                "宗教",
                "医学",
                "戏剧",
                "军事",
                "旅行",
                "美食",
                "广告",
                "经济学",
                "商业",
                "互联网",
                "养生",
                "情感",
            )

        /**
         * Counts category tags, authors and publishers across the given books and returns the top
         * three of each, with shares taken against readBooksCount.
         */
        private fun readingPreferences(
            readBooksCount: Int,
            currentRange: DateRange,
            books: RealmResults<Book>?,
        ): StatisticsData.BookHabit {
            val tagCounts = mutableMapOf<String, Int>()
            val authorCounts = mutableMapOf<String, Int>()
            val publisherCounts = mutableMapOf<String, Int>()
            val countAuthors: Boolean
            val countPublishers: Boolean
            // Authors and publishers are counted only for ALL and YEAR; for WEEK and MONTH their
            // lists come back empty.
            when (currentRange.rangeType) {
                DateRange.RangeType.ALL,
                DateRange.RangeType.YEAR,
                -> {
                    countAuthors = true
                    countPublishers = true
                }

                else -> {
                    countAuthors = false
                    countPublishers = false
                }
            }
            if (books != null) {
                for (book in books) {
                    for (tag in book.tags) {
                        // A tag outside bookCategories is ignored here, even though tagCounts may
                        // still list it.
                        if (bookCategories.contains(tag.name)) {
                            tagCounts[tag.name] = (tagCounts[tag.name] ?: 0) + 1
                        }
                    }
                    if (countAuthors) {
                        for (author in book.authors) {
                            val name = author.name
                            if (name.isNullOrEmpty()) {
                                continue
                            }
                            authorCounts[name] = (authorCounts[name] ?: 0) + 1
                        }
                    }
                    if (countPublishers) {
                        val publisher = book.publisher
                        if (!publisher.isNullOrEmpty()) {
                            publisherCounts[publisher] = (publisherCounts[publisher] ?: 0) + 1
                        }
                    }
                }
            }
            // The order of the three lists passed here is tags, publishers, then authors.
            return StatisticsData.BookHabit(
                topItems(readBooksCount, tagCounts),
                topItems(readBooksCount, publisherCounts),
                topItems(readBooksCount, authorCounts),
            )
        }

        /**
         * Returns, for the tags of the given books, each tag's name and book count, looking at no
         * more than the first 12 tags in tagsOfBooks order.
         */
        private fun tagCounts(
            bookTagQuery: RealmQuery<Tag>,
            readingBooks: RealmResults<Book>?,
        ): List<StatisticsData.ReadBookData.TagData> {
            val bookUUIDs = readingBooks?.map { it.uuid } ?: listOf()
            val tags = tagsOfBooks(bookTagQuery, bookUUIDs.toTypedArray())
            // The cap is applied before the filter, so fewer than 12 entries come back when some
            // of those tags have no books.
            val count = min(12, tags?.size ?: 0)
            val result = mutableListOf<StatisticsData.ReadBookData.TagData>()
            for (i in 0..<count) {
                val tag = tags?.get(i) ?: continue
                val bookCount = tag.books?.size ?: 0
                if (bookCount >= 1) {
                    result.add(StatisticsData.ReadBookData.TagData(tag.name, bookCount))
                }
            }
            return result
        }

        /**
         * Turns name counts into percent items and keeps the three largest. Shares divide by
         * readBooksCount, so an author with 4 of 10 read books gets 0.4; zero reads give 0 instead
         * of dividing by zero.
         */
        private fun topItems(readBooksCount: Int, data: Map<String, Int>): List<ReportPercentItem> {
            // Higher counts come first, and equal counts are ordered by name descending.
            val sortedItems =
                data
                    .map { (name, count) ->
                        ReportPercentItem(
                            name,
                            count,
                            if (readBooksCount == 0) 0f else count.toFloat() / readBooksCount,
                        )
                    }.sortedWith { lhs, rhs ->
                        if (rhs.count == lhs.count) {
                            rhs.name.compareTo(lhs.name)
                        } else {
                            rhs.count - lhs.count
                        }
                    }
            val count = min(3, sortedItems.size)
            val result = mutableListOf<ReportPercentItem>()
            for (i in 0..<count) {
                result.add(sortedItems[i])
            }
            return result
        }

        /**
         * Returns books that filterByStatus finds as READ between inRange.lower and the range end,
         * ordered by read date.
         */
        private fun readBooksInRange(bookList: RealmResults<Book>, inRange: Range<Date>): RealmResults<Book>? {
            val cal = Calendar.getInstance()
            cal.time = Date()
            cal.add(Calendar.DATE, 1)
            // The end bound is capped at tomorrow's start, so a range reaching into the future
            // cannot include future-dated reads.
            var ltDate = startOfDay(cal.time)
            if (inRange.upper.time < ltDate.time) {
                ltDate = inRange.upper
            }
            return ReportWidgetUpdater
                .filterByStatus(bookList.where(), ReadingStatus.READ, inRange.lower, ltDate)
                .sort("readDate")
                .findAll()
        }

        /**
         * Returns the tags linked to any of the given books, ordered by book count descending and
         * then by name descending. No books give an empty list; a null query gives null.
         */
        private fun tagsOfBooks(bookTagQuery: RealmQuery<Tag>?, bookUUIDs: Array<String>): List<Tag>? {
            if (bookUUIDs.isEmpty()) {
                return listOf()
            }
            if (bookTagQuery == null) {
                return null
            }
            // The tags are matched by the uuid of each tag's books, and the book counts used in
            // the sort are each tag's full books list.
            val tags = bookTagQuery.`in`("books.uuid", bookUUIDs).findAll()
            return tags.sortedWith { lhs, rhs ->
                val rhsCount = rhs.books?.size ?: 0
                val lhsCount = lhs.books?.size ?: 0
                if (rhsCount == lhsCount) {
                    rhs.name.compareTo(lhs.name)
                } else {
                    rhsCount - lhsCount
                }
            }
        }
    }
}
