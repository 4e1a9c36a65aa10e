/*
 * Edits the reading-plan start and end dates of one book. Each write runs in a realm transaction
 * that also calls markUpdated. Every change of the book is forwarded to the listener.
 */
package sh.tyy.dalvotia.reading.plan

import android.content.Context
import java.util.Date
import sh.tyy.dalvotia.sync.markUpdated
import io.realm.kotlin.addChangeListener

class ReadingPlanDateEditor(bookUUID: String, context: Context) : BaseReadingPlan(bookUUID, context) {

    private val context = context

    init {
        book?.addChangeListener { _, p ->
            if (p?.isDeleted == true) listener?.onUpdated()
            else listener?.onUpdated()
        }
    }

    fun resetDates() {
        val b = book ?: return
        // Both dates are cleared and markUpdated runs inside one transaction.
        realm?.executeTransaction {
            b.assignReadingPlanStartTime(null)
            b.assignReadingPlanEndTime(null)
            b.markUpdated()
        }
    }

    /**
     * False also when book is null, because both peeks then yield null.
     */
    fun hasBothDates(): Boolean =
        book?.peekReadingPlanStartTime() != null &&
                book?.peekReadingPlanEndTime() != null

    /**
     * Returns early when the book is null, because null equals null here.
     */
    fun setEndDate(date: Date?) {
        // An unchanged date returns early, so no transaction runs and the book is not marked
        // updated.
        if (book?.peekReadingPlanEndTime() == date) return
        realm?.executeTransaction {
            book?.assignReadingPlanEndTime(date)
            book?.markUpdated()
        }
    }

    fun setStartDate(date: Date?) {
        // Same early return as setEndDate: an equal date skips the transaction and markUpdated.
        if (book?.peekReadingPlanStartTime() == date) return
        realm?.executeTransaction {
            book?.assignReadingPlanStartTime(date)
            book?.markUpdated()
        }
    }
}
