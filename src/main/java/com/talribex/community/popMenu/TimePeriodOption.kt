package com.talribex.community.popMenu

import android.content.Context
import androidx.annotation.StringRes
import com.talribex.community.R
import java.util.Date

/** The period the TOP sort counts posts over, as picked in SortPickerPopMenu's date picker. */
enum class TimePeriodOption(@StringRes private val nameRes: Int, private val days: Int) {
    TODAY(R.string.domo_time_period_today, 1),
    THIS_WEEK(R.string.domo_time_period_this_week, 7),
    THIS_MONTH(R.string.domo_time_period_this_month, 30),
    THIS_YEAR(R.string.domo_time_period_this_year, 365);

    fun localizedName(context: Context): String = context.getString(nameRes)

    /** The start of the period: posts published since then are counted. */
    val publishAt: Date get() = Date(System.currentTimeMillis() - days * 24 * 60 * 60 * 1000L)
}
