/*
 * Shortens a count for display: values of 10,000 and up and of 100,000,000 and up become one
 * decimal place plus a localized unit string, and smaller values, including negatives, print as
 * plain digits.
 */
package com.talribex.community.utils

import android.content.Context
import android.text.SpannableStringBuilder
import com.talribex.community.R
import java.math.RoundingMode
import java.text.DecimalFormat

fun Int.formatCount(context: Context): String {
    val sb = SpannableStringBuilder()
    val decimalFormat = DecimalFormat("0.0")
    // Truncates rather than rounds. For example, 15,999 / 10,000 = 1.5999 formats as "1.5", and
    // 99,999,999 stays in the ten-thousand branch as "9999.9".
    decimalFormat.roundingMode = RoundingMode.DOWN
    when {
        this.toDouble() >= 100000000 -> {
            sb.append(decimalFormat.format(this / 100000000.0))
            sb.append(context.getString(R.string.hundred_million))
            return sb.toString()
        }

        this.toDouble() >= 10000 -> {
            sb.append(decimalFormat.format(this / 10000.0))
            sb.append(context.getString(R.string.ten_thousand))
            return sb.toString()
        }

        else -> {
            sb.append(this.toString())
            return sb.toString()
        }
    }
}
