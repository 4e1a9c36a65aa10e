package platform

import java.util.Date

fun Date.startOfDay(): Date = DateUtils.startOfDay(this)

fun Date.endOfDay(): Date = DateUtils.endOfDay(this)

fun Date.daysBetween(other: Date): Int = DateUtils.daysBetween(this, other)

/** How many calendar days the closed range from this date to [other] holds: a day to itself is 1. */
fun Date.dayCountTo(other: Date): Int = DateUtils.daysBetween(this, other) + 1
