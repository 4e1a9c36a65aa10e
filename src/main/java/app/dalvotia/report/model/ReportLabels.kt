/*
 * Builds localized report headings by joining a period prefix, taken from a DateRange, with a
 * string resource. Each public function picks its resource texts and passes them to formatLabel.
 * formatLabel chooses the prefix by range type, or returns the given allText unchanged for the ALL
 * range. The functions keep no state and use the Context only to read resources and format values.
 */
package app.dalvotia.report.model

import android.content.Context
import dalvotia.app.R
import app.dalvotia.report.model.DateRange.RangeType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object ReportLabels {

/**
 * The same resource serves as suffix and allText, so the ALL range yields the bare text while the
 * other ranges get it with a period prefix.
 */
fun bookCategoryLabel(dateRange: DateRange, context: Context): String {
    val text = context.getString(R.string.report_read_book_category)
    return formatLabel(
        dateRange = dateRange,
        context = context,
        suffix = text,
        allText = text,
    )
}

fun bookAuthorLabel(dateRange: DateRange, context: Context): String {
    val text = context.getString(R.string.report_read_book_author)
    return formatLabel(
        dateRange = dateRange,
        context = context,
        suffix = text,
        allText = text,
    )
}

fun publisherLabel(dateRange: DateRange, context: Context): String {
    context.getString(R.string.report_read_book_publisher)
    return formatLabel(
        dateRange = dateRange,
        context = context,
        suffix = context.getString(R.string.report_read_book_publisher),
        allText = context.getString(R.string.report_read_book_publisher),
    )
}

fun readingStatusLabel(dateRange: DateRange, context: Context): String {
    val text = context.getString(R.string.report_new_reading_status)
    return formatLabel(
        dateRange = dateRange,
        context = context,
        suffix = text,
        allText = text,
    )
}

fun averageNoteLabel(dateRange: DateRange, context: Context): String {
    // Weeks and months use the daily-average text and years use the monthly one; the ALL branch
    // never reaches the suffix, because formatLabel returns allText for it.
    val base = when (dateRange.rangeType) {
        RangeType.WEEK, RangeType.MONTH -> context.getString(R.string.report_note_average_daily)
        RangeType.ALL, RangeType.YEAR -> context.getString(R.string.report_note_average_monthly)
    }
    return formatLabel(
        dateRange = dateRange,
        context = context,
        suffix = base,
        allText = context.getString(R.string.report_note_average_monthly),
    )
}

fun readingTagLabel(dateRange: DateRange, context: Context): String {
    val text = context.getString(R.string.report_reading_tag)
    return formatLabel(
        dateRange = dateRange,
        context = context,
        suffix = text,
        allText = text,
    )
}

fun bookReadLabel(dateRange: DateRange, context: Context): String {
    return formatLabel(
        dateRange = dateRange,
        context = context,
        suffix = context.getString(R.string.report_book_read),
        allText = context.getString(R.string.report_total_book_read),
    )
}

/**
 * Prefixes [suffix] with the period of [dateRange]; for the whole range returns [allText] as is.
 */
private fun formatLabel(
    dateRange: DateRange,
    context: Context,
    suffix: String,
    allText: String,
): String {
    val prefix = when (dateRange.rangeType) {
        RangeType.WEEK -> {
            // Only the current week (offset 0) gets a word prefix; any other week offset gets an
            // empty prefix.
            if (dateRange.offset == 0)
                context.getString(R.string.report_this_week)
            else ""
        }
        RangeType.MONTH -> {
            val lower = dateRange.rangeOf().lower
            // Both sides read Date.year from the same base, so this tests whether the range's
            // first day lies in the current calendar year; months in other years get no prefix.
            if (lower.year == Date().year) {
                // Abbreviated month name of the range's first day, in the default locale.
                SimpleDateFormat("MMM").format(lower)
            } else {
                ""
            }
        }
        RangeType.YEAR -> {
            // Calendar supplies the full year of the lower bound, so a range starting in year Y
            // yields the prefix "Y".
            val calendar = Calendar.getInstance()
            calendar.time = dateRange.rangeOf().lower
            "${calendar.get(Calendar.YEAR)}"
        }
        RangeType.ALL -> {
            // Returns early, so no prefix is joined for the whole range.
            return allText
        }
    }

    // Prefix and suffix are joined by a single space; for example, prefix P and suffix S give "P
    // S".
    return "$prefix $suffix"
}

/**
 * For the ALL range, formatLabel returns the allText passed here as it stands.
 */
fun clockInTotalLabel(dateRange: DateRange, context: Context): String {
    return formatLabel(
        dateRange = dateRange,
        context = context,
        suffix = context.getString(R.string.clock_in_total_clock_in),
        allText = "",
    )
}
}
