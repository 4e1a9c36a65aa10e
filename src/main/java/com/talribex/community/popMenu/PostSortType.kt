/*
 * Sort options for posts, used by BestSortPopMenu. Unlike the other sort enums it does not
 * implement SortType, so it cannot be passed to SortPickerPopMenu and has no menu icon.
 */
package com.talribex.community.popMenu

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.talribex.community.R

enum class PostSortType(val raw: String) {
    BEST("BEST"),
    NEWEST("NEWEST"),
    TOP("TOP");

    /**
     * BEST has its own label, while NEWEST and TOP share string resources with the SortType enums.
     */
    fun getLabel(context: Context): String {
        return when(this) {
            BEST -> context.getString(R.string.domo_best)
            NEWEST -> context.getString(R.string.domo_newest)
            TOP -> context.getString(R.string.domo_most_vote)
        }
    }

    fun getIcon(context: Context): Drawable? {
        return when(this) {
            BEST -> ContextCompat.getDrawable(context, R.drawable.sort_type_best)
            NEWEST -> ContextCompat.getDrawable(context, R.drawable.sort_type_newest)
            TOP -> ContextCompat.getDrawable(context, R.drawable.sort_type_most_vote)
        }
    }
}
