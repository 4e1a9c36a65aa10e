/*
 * Three-value sort type for the feed that implements SortType. getLabel resolves through
 * getLabelRes, getIconRes and getIcon name the same sort_type_ drawables, and getMenuIcon supplies
 * the row icon that SortPickerPopMenu puts in its menu.
 */
package com.talribex.community.popMenu

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.talribex.community.R

/**
 * raw repeats each constant's name, so the SortType name and raw agree for every FeedSortType; for
 * example, NEWEST gives "NEWEST" for both.
 */
enum class FeedSortType(override val raw: String) : SortType {
    RECOMMEND("RECOMMEND"),
    HOT("HOT"),
    NEWEST("NEWEST");

    override fun getLabel(context: Context): String {
        return context.getString(getLabelRes())
    }

    @DrawableRes
    fun getIconRes(): Int = when(this) {
        RECOMMEND -> R.drawable.sort_type_recommend
        NEWEST -> R.drawable.sort_type_newest
        HOT -> R.drawable.sort_type_popular
    }

    @StringRes
    fun getLabelRes(): Int = when(this) {
        RECOMMEND -> R.string.domo_recommend
        NEWEST -> R.string.domo_newest
        HOT -> R.string.domo_popular
    }

    override fun getMenuIcon(context: Context): Drawable? = when(this) {
        RECOMMEND -> ContextCompat.getDrawable(context, R.drawable.menu_sort_type_recommend)
        NEWEST -> ContextCompat.getDrawable(context, R.drawable.menu_sort_type_newest)
        HOT -> ContextCompat.getDrawable(context, R.drawable.menu_sort_type_popular)
    }

    /**
     * Same drawables as getIconRes, loaded as Drawable objects; the result is nullable, as
     * ContextCompat.getDrawable is.
     */
    override fun getIcon(context: Context): Drawable? = when(this) {
        RECOMMEND -> ContextCompat.getDrawable(context, R.drawable.sort_type_recommend)
        NEWEST -> ContextCompat.getDrawable(context, R.drawable.sort_type_newest)
        HOT -> ContextCompat.getDrawable(context, R.drawable.sort_type_popular)
    }
}
