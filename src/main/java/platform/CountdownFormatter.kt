package platform

import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object CountdownFormatter {
    /**
     * Time left from [now] to [end] as "HH:mm:ss", led by the days when there is at least one:
     * 1 day 2 h 3 min 4 s gives "1天 02:03:04". A past [end] gives "00:00:00".
     */
    fun format(now: Date, end: Date): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds((end.time - now.time).coerceAtLeast(0))
        val days = seconds / 86400
        val time = String.format(Locale.US, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60)
        return if (days > 0) "${days}天 $time" else time
    }
}
