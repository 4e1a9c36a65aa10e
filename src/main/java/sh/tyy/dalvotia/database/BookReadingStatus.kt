/*
 * Holds the dates a book entered the want, reading and read stages, each of them optional, and
 * derives the current stage, day counts and bounding dates from them. Day counts go through the
 * platform helpers daysBetween and dayDistance, and getStatusSpanDate uses normalizeDate. Nothing
 * is stored, so every derived value is worked out again on each read.
 */
package sh.tyy.dalvotia.database

import java.util.Date
import platform.dayDistance
import platform.daysBetween
import platform.normalizeDate

data class BookReadingStatus(
    val wantDate: Date?,
    val readingDate: Date?,
    val readDate: Date?
) {
    // Callers read the three dates under these names too.
    val wantDateField get() = wantDate
    val readingDateField get() = readingDate
    val readDateField get() = readDate

    /**
     * Gives the same pair as latestStatusDate.
     */
    fun latestStatus() = latestStatusDate

    val daysReadingToRead: Int?
        get() = if (readingDate != null && readDate != null) {
            daysBetween(readingDate, readDate)
        } else {
            null
        }

    val daysWantToReading: Int?
        get() = if (wantDate != null && readingDate != null) {
            dayDistance(wantDate, readingDate)
        } else {
            null
        }

    val latestStatusDate: Pair<ReadingStatus, Date>?
        get() = when {
            // The stage decides, not the dates. With readDate and wantDate both set, the result is
            // READ with readDate.
            readDate != null -> Pair(ReadingStatus.READ, readDate)
            readingDate != null -> Pair(ReadingStatus.READING, readingDate)
            wantDate != null -> Pair(ReadingStatus.WANT, wantDate)
            else -> null
        }

    private val nonNullDates: List<Date>
        get() = listOf(readDate, readingDate, wantDate).filterNotNull()

    val firstDate: Date?
        get() = nonNullDates.firstOrNull()

    val lastDate: Date?
        get() = nonNullDates.lastOrNull()

    val durationDays: Int
        get() = if (readingDate == null) {
            0
        } else if (readDate != null) {
            daysReadingToRead ?: 0
        } else {
            daysBetween(readingDate, Date())
        }

    fun getDateOrNow(status: ReadingStatus): Date {
        // For WANT the result is the earlier of now and readingDate, so a reading date from
        // yesterday gives yesterday. For READ it is always now.
        var date = Date()
        when (status) {
            ReadingStatus.WANT -> { date = minOf(date, readingDate ?: date) }
            ReadingStatus.READING -> { date = minOf(date, readDate ?: date) }
            ReadingStatus.READ -> {}
        }
        return date
    }

    fun getStatusSpanDate(status: ReadingStatus): Date {
        val now = normalizeDate(Date())
        // Missing dates fall back to the normalized current date
        val want = wantDate ?: now
        val reading = readingDate ?: now
        val read = readDate ?: now

        return when (status) {
            // Missing dates equal now, so they never pull the bound. WANT and READING take the
            // earliest of their later stages, and READ takes the latest of its earlier stages.
            ReadingStatus.WANT -> minOf(now, reading, read)
            ReadingStatus.READING -> minOf(now, read)
            ReadingStatus.READ -> maxOf(now, reading, want)
        }
    }

    val isEmpty: Boolean
        get() = wantDate == null && readingDate == null && readDate == null

    fun getDateForStatus(status: ReadingStatus): Date? {
        // Each stage maps to the date of the stage before it. For READ, wantDate is used when
        // readingDate is missing.
        return when (status) {
            ReadingStatus.WANT -> null
            ReadingStatus.READING -> wantDate
            ReadingStatus.READ -> readingDate ?: wantDate
        }
    }
}
