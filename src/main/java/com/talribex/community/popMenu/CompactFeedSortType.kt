/*
 * Two-value sort type for the compact feed that implements SortType by mapping each constant to a
 * string resource and to two drawable sets: the sort_type_ icons for getIconRes and getIcon, and
 * the menu_sort_type_ icons for getMenuIcon.
 */
package com.talribex.community.popMenu

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.talribex.community.R

enum class CompactFeedSortType(override val raw: String) : SortType {
    RECOMMEND("RECOMMEND"),
    HOT("HOT");

    override fun getLabel(context: Context): String {
        return context.getString(getLabelRes())
    }

    /**
     * Each when is exhaustive over the constants, so adding a constant will not compile until
     * every mapping here covers it.
     */
    @DrawableRes
    fun getIconRes(): Int = when(this) {
        RECOMMEND -> R.drawable.sort_type_recommend
        HOT -> R.drawable.sort_type_popular
    }

    @StringRes
    fun getLabelRes(): Int = when(this) {
        RECOMMEND -> R.string.domo_recommend
        HOT -> R.string.domo_popular
    }

    override fun getMenuIcon(context: Context): Drawable? = when(this) {
        RECOMMEND -> ContextCompat.getDrawable(context, R.drawable.menu_sort_type_recommend)
        HOT -> ContextCompat.getDrawable(context, R.drawable.menu_sort_type_popular)
    }

    override fun getIcon(context: Context): Drawable? = when(this) {
        RECOMMEND -> ContextCompat.getDrawable(context, R.drawable.sort_type_recommend)
        HOT -> ContextCompat.getDrawable(context, R.drawable.sort_type_popular)
    }
}
