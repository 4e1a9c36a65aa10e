package sh.tyy.dalvotia.report

import android.util.Range
import java.util.Date

// Функция для проверки пересечения двух Range<Date>
fun Range<Date>.overlaps(other: Range<Date>): Boolean =
    lower <= other.upper && upper >= other.lower
