/*
 * Supplies a per-date check-in test, plus author records and date markers.
 */
package sh.tyy.dalvotia.clockin

import java.util.Date
import sh.tyy.dalvotia.database.Author

interface ClockInDataSource {
    fun isCheckedIn(date: Date): Boolean
    val records: List<Author>
    val markers: List<ReadingStatusData.DateValue>
}
