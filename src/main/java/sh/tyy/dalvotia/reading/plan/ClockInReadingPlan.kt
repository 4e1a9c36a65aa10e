/*
 * Supplies clock-in data for one book to a ClockInDataSource consumer. Entries come from the
 * book's clockInsInRange and are cached together with markers derived from them. The cache is
 * rebuilt on each change of the book, before the listener is told. setStatus writes status dates
 * through BookRepository inside a realm transaction.
 */
package sh.tyy.dalvotia.reading.plan

import io.realm.kotlin.addChangeListener
import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import sh.tyy.dalvotia.clockin.ClockInDataSource
import sh.tyy.dalvotia.clockin.ReadingStatusData
import sh.tyy.dalvotia.database.Author
import sh.tyy.dalvotia.database.BookRepository
import sh.tyy.dalvotia.database.ReadingStatus
import dalvotia.app.clockInsInRange

class ClockInReadingPlan(bookUUID: String, context: Context) :
    BaseReadingPlan(bookUUID, context), ClockInDataSource {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    private var entries: List<Author> = emptyList()
    private var clockInItems: List<ReadingStatusData.DateValue> = emptyList()

    init {
        book?.addChangeListener { _, p ->
            if (p?.isDeleted == true) listener?.onUpdated()
            else {
                // Refreshes the entries before notifying, so the listener reads the new records
                // and markers.
                setEntries(book?.let { it.clockInsInRange() } ?: emptyList())
                listener?.onUpdated()
            }
        }
        setEntries(book?.let { it.clockInsInRange() } ?: emptyList())
    }

    fun setEntries(value: List<Author>) {
        entries = value
        // Each entry with a non-null name becomes a marker of value 1 and an entry with a null
        // name is dropped, so three entries with one null name give two markers.
        clockInItems = records.mapNotNull {
            ReadingStatusData.DateValue(1, it.name ?: return@mapNotNull null)
        }
    }

    override val records: List<Author> get() = entries

    override val markers: List<ReadingStatusData.DateValue> get() = clockInItems

    override fun isCheckedIn(date: Date): Boolean {
        val search = dateFormat.format(date)
        // Plain string equality between the formatted date and each entry's name; nothing is
        // parsed.
        return records.any { search == it.name }
    }

    fun setStatus(status: ReadingStatus, date: Date?) {
        val b = book ?: return
        realm?.executeTransaction {
            BookRepository.updateStatusDate(status, date, b)
        }
    }
}
