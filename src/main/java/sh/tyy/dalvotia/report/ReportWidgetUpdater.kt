/*
 * Gathers this year's reading statistics and the latest notes from the database, saves them for
 * the home-screen widgets, and tells each widget provider to redraw. When the shared instance is
 * first created, it registers for the local app-entered-background broadcast, and each such
 * broadcast runs refreshWidgets. The companion query helpers add date-window conditions to a Book
 * query inside their own group, so they combine with earlier conditions by AND. refreshWidgets
 * opens a Realm, runs all its queries and closes it, and only then stores the data and broadcasts
 * the updates.
 */
package sh.tyy.dalvotia.report

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.realm.RealmQuery
import io.realm.Sort
import io.realm.kotlin.where
import platform.DateUtils
import platform.endOfDay
import sh.tyy.tycore.common.AppLifecycleTracker
import dalvotia.app.AuthorFormatter
import dalvotia.app.DimoApplication
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.ReadingStatus
import app.dalvotia.report.model.DateRange
import sh.tyy.dalvotia.sync.filterNotDeleted
import sh.tyy.dalvotia.widget.NoteWidget
import sh.tyy.dalvotia.widget.StatisticsLargeWidget
import sh.tyy.dalvotia.widget.StatisticsMediumWidget
import sh.tyy.dalvotia.widget.StatisticsWidget
import sh.tyy.dalvotia.widget.WidgetDataProvider
import sh.tyy.dalvotia.widget.model.WidgetData
import sh.tyy.dalvotia.widget.model.WidgetItem
import sh.tyy.dalvotia.widget.model.WidgetNote
import java.util.Calendar
import java.util.Date

class ReportWidgetUpdater {

    companion object {
        /**
         * The instance is created on first access, and creating it is what registers the
         * background receiver, so refreshes only start after something reads instance.
         */
        val instance: ReportWidgetUpdater by lazy {
            ReportWidgetUpdater()
        }

        fun filterByRange(
            query: RealmQuery<Book>,
            geDate: Date?,
            ltDate: Date
        ): RealmQuery<Book> {
            // With a lower bound, this keeps books whose readDate, readingDate or wantDate lies in
            // the half-open window [geDate, ltDate). Without one, any of the three dates falling
            // before ltDate is enough. The outer group stops the ORs from binding to conditions
            // already on the query.
            return if (geDate != null) query.beginGroup()
                .beginGroup()
                .greaterThanOrEqualTo("readDate", geDate)
                .lessThan("readDate", ltDate)
                .endGroup()
                .or()
                .beginGroup()
                .greaterThanOrEqualTo("readingDate", geDate)
                .lessThan("readingDate", ltDate)
                .endGroup()
                .or()
                .beginGroup()
                .greaterThanOrEqualTo("wantDate", geDate)
                .lessThan("wantDate", ltDate)
                .endGroup()
                .endGroup() else query.beginGroup()
                .lessThan("readDate", ltDate)
                .or()
                .lessThan("readingDate", ltDate)
                .or()
                .lessThan("wantDate", ltDate)
                .endGroup()
        }

        fun filterByStatus(
            query: RealmQuery<Book>,
            readingStatus: ReadingStatus,
            geDate: Date?,
            ltDate: Date
        ): RealmQuery<Book> {
            // Only the date field that belongs to the status is tested: WANT uses wantDate,
            // READING uses readingDate and READ uses readDate. The window is [geDate, ltDate), or
            // just below ltDate when geDate is null, and a new ReadingStatus value needs its own
            // branch here.
            return when (readingStatus) {
                ReadingStatus.WANT -> {
                    var q = query.beginGroup().lessThan("wantDate", ltDate)
                    if (geDate != null) {
                        q = q.greaterThanOrEqualTo("wantDate", geDate)
                    }
                    q.endGroup()
                }
                ReadingStatus.READING -> {
                    var q = query.beginGroup().lessThan("readingDate", ltDate)
                    if (geDate != null) {
                        q = q.greaterThanOrEqualTo("readingDate", geDate)
                    }
                    q.endGroup()
                }
                ReadingStatus.READ -> {
                    var q = query.beginGroup().lessThan("readDate", ltDate)
                    if (geDate != null) {
                        q = q.greaterThanOrEqualTo("readDate", geDate)
                    }
                    q.endGroup()
                }
            }
        }
    }

    /**
     * Refreshes the widgets each time the app goes to the background.
     */
    private var receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                AppLifecycleTracker.BroadcastActions.ACTION_ENTERED_BACKGROUND -> {
                    refreshWidgets()
                }
            }
        }
    }

    /**
     * Registers on the application context, so the receiver is not tied to any activity.
     */
    init {
        val lbm = LocalBroadcastManager.getInstance(DimoApplication.sharedApplicationContext)
        lbm.registerReceiver(receiver, IntentFilter(AppLifecycleTracker.BroadcastActions.ACTION_ENTERED_BACKGROUND))
    }

    /**
     * Sends an explicit update broadcast to one widget provider class, carrying the ids of all its
     * placed widgets; with none placed, the id array is empty.
     */
    private fun sendWidgetUpdate(widgetClass: Class<*>) {
        val context = DimoApplication.sharedApplicationContext
        val intent = Intent(context, widgetClass)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(ComponentName(context, widgetClass))
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        context.sendBroadcast(intent)
    }

    fun refreshWidgets() {
        val yearRange = DateRange.year(0).rangeOf()

        // End of today, used as the exclusive upper bound so that books read at any time today are
        // counted.
        val today = Date().endOfDay()

        // Takes whichever is earlier: the year window's upper bound or the end of today.
        val yearTo = if (yearRange.upper.time < today.time) yearRange.upper else today

        val db = DatabaseProvider.openRealm()

        // Books marked read within the capped year window; this count is the widget's total.
        val totalCount = ReportWidgetUpdater.filterByStatus(
            db.where<Book>().filterNotDeleted(),
            ReadingStatus.READ,
            yearRange.lower,
            yearTo
        ).count()

        val nowDate = Date()
        val calendar = Calendar.getInstance()
        calendar.time = nowDate
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH)

        val monthsStart = yearRange.lower
        val monthData = mutableListOf<WidgetItem>()

        // The bar window starts 7 months before this month, so it ends with this month. If that
        // lands in an earlier year than now, it starts at monthsStart instead: January to August.
        calendar.time = DateUtils.startOfMonth(nowDate)
        calendar.add(Calendar.MONTH, -7)
        // Диапазон месяцев, показываемых в виджете
        val rangeStart = if (calendar.get(Calendar.YEAR) < currentYear) {
            monthsStart
        } else {
            calendar.time
        }
        calendar.time = rangeStart
        calendar.add(Calendar.MONTH, 7)
        val rangeEnd = calendar.time

        // Counts for all 12 months go into sum, not just the months shown as bars.
        var sum = 0.0f

        for (i in 0 until 12) {
            // calendar is reused, so each pass resets it to monthsStart before stepping i months,
            // and earlier adds do not accumulate.
            calendar.time = monthsStart
            calendar.add(Calendar.MONTH, i)
            val d = calendar.time
            val m = calendar.get(Calendar.MONTH)
            val range = DateRange.month(i)

            val monthRange = range.rangeOf(monthsStart)
            // For a month after today, monthTo comes before monthRange.lower, so no date can
            // satisfy both bounds and count is 0.
            val monthTo = if (monthRange.upper.time < today.time) monthRange.upper else today

            val count = filterByStatus(
                db.where<Book>().filterNotDeleted(),
                ReadingStatus.READ,
                monthRange.lower,
                monthTo
            ).count()

            // Only months inside the bar window become items, and a month starting after now gets
            // a null count instead of a number.
            if (rangeStart.time <= d.time && d.time <= rangeEnd.time) {
                if (d > nowDate) {
                    monthData.add(WidgetItem(null, m))
                } else {
                    monthData.add(WidgetItem(count.toInt(), m))
                }
            }
            sum += count.toFloat()
        }

        // Calendar.MONTH is zero-based, so currentMonth + 1 is the number of months so far: 9
        // books by March gives 9 / 3 = 3.0.
        val average = if ((currentMonth + 1) == 0) 0.0f else (sum / (currentMonth + 1))

        // Notes come newest-updated first. The loop keeps at most 30 that have text and at least
        // one linked book; the first linked book supplies the title, authors and thumbnail, with
        // missing values turned into empty strings.
        val results = db.where<Note>()
            .filterNotDeleted()
            .sort("lastUpdateTime", Sort.DESCENDING)
            .findAll()

        val recent30 = mutableListOf<WidgetNote>()
        if (results.size > 0) {
            for (i in 0 until results.size) {
                val note = results[i]
                val book = note?.books?.firstOrNull()
                if (note != null && book != null && note.content.isNotEmpty()) {
                    val title = book.peekTitle() ?: ""
                    val authors = book.peekAuthors()
                    val authorList = authors.map { it.name ?: "" }
                    val author = AuthorFormatter.formatAuthors(authorList)
                    val thumbnail = book.peekImageUrl() ?: ""
                    recent30.add(
                        WidgetNote(
                            thumbnail,
                            title,
                            author,
                            note.content,
                            note.uuid
                        )
                    )
                }
                if (recent30.size >= 30) break
            }
        }

        // The Realm is closed before the data is saved and the broadcasts are sent, so nothing
        // after this line may read Realm objects.
        if (!db.isClosed) {
            db.close()
        }

        // Reuses calendar to turn the start of the year window into the year label.
        calendar.time = yearRange.lower
        val widgetData = WidgetData(
            calendar.get(Calendar.YEAR).toString(),
            totalCount.toInt(),
            average,
            monthData,
            recent30
        )
        WidgetDataProvider.saveWidgetData(DimoApplication.sharedApplicationContext, widgetData)

        // Each widget provider class gets its own broadcast after the shared data is saved.
        sendWidgetUpdate(NoteWidget::class.java)
        sendWidgetUpdate(StatisticsWidget::class.java)

        sendWidgetUpdate(StatisticsMediumWidget::class.java)
        sendWidgetUpdate(StatisticsLargeWidget::class.java)
    }

    /**
     * Unregisters the background receiver from the same LocalBroadcastManager it was registered
     * with in init.
     */
    fun finalize() {
        val lbm = LocalBroadcastManager.getInstance(DimoApplication.sharedApplicationContext)
        lbm.unregisterReceiver(receiver)
    }
}
