package reminder

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.TimeZone
import sh.tyy.dalvotia.notice.model.Reminder

/**
 * Writes a reminder that a web page asks for into the device calendar: an event from its start
 * to its due date (an hour when no due date is given), with an alert at its alarm date.
 */
object ReminderScheduler {
    private const val HOUR_MS = 60 * 60 * 1000L

    /** Returns null when the event was written, or the error that kept it out. */
    fun add(context: Context, reminder: Reminder): Throwable? = try {
        val resolver = context.contentResolver
        val calendarId = resolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null)
            ?.use { if (it.moveToFirst()) it.getLong(0) else null }
            ?: throw IllegalStateException("no calendar on this device")
        val start = (reminder.startDate ?: reminder.alarmDate ?: reminder.dueDate ?: throw IllegalArgumentException("no date")).time
        val end = reminder.dueDate?.time?.takeIf { it > start } ?: (start + HOUR_MS)
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, reminder.title)
            put(CalendarContract.Events.DESCRIPTION, reminder.notes)
            put(CalendarContract.Events.DTSTART, start)
            put(CalendarContract.Events.DTEND, end)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        val eventId = resolver.insert(CalendarContract.Events.CONTENT_URI, event)?.lastPathSegment?.toLong()
            ?: throw IllegalStateException("the calendar refused the event")
        reminder.alarmDate?.let { alarm ->
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
                put(CalendarContract.Reminders.EVENT_ID, eventId)
                put(CalendarContract.Reminders.MINUTES, ((start - alarm.time) / 60_000).coerceAtLeast(0))
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            })
        }
        null
    } catch (e: Exception) {
        e
    }
}
