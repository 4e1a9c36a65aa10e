/*
 * Three-value sort type with HOT, NEWEST and TOP that implements SortType through resource
 * mappings. TOP reuses the most_vote string and drawables that PostSortType.TOP also uses.
 */
package com.talribex.community.popMenu

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.talribex.community.R

/**
 * Constant names double as menu IDs in SortPickerPopMenu, which looks up a tapped item by name, so
 * renaming a constant changes its ID.
 */
enum class PopularSortType(override val raw: String) : SortType {
    HOT("HOT"),
    NEWEST("NEWEST"),
    TOP("TOP");

    override fun getLabel(context: Context): String {
        return context.getString(getLabelRes())
    }

    @DrawableRes
    fun getIconRes(): Int = when(this) {
        HOT -> R.drawable.sort_type_popular
        NEWEST -> R.drawable.sort_type_newest
        TOP -> R.drawable.sort_type_most_vote
    }

    @StringRes
    fun getLabelRes(): Int = when(this) {
        HOT -> R.string.domo_popular
        NEWEST -> R.string.domo_newest
        TOP -> R.string.domo_most_vote
    }

    /**
     * The menu_ drawables go to popup rows; getIcon below gives the plain variants.
     */
    override fun getMenuIcon(context: Context): Drawable? = when(this) {
        HOT -> ContextCompat.getDrawable(context, R.drawable.menu_sort_type_popular)
        NEWEST -> ContextCompat.getDrawable(context, R.drawable.menu_sort_type_newest)
        TOP -> ContextCompat.getDrawable(context, R.drawable.menu_sort_type_most_vote)
    }

    override fun getIcon(context: Context): Drawable? = when(this) {
        HOT -> ContextCompat.getDrawable(context, R.drawable.sort_type_popular)
        NEWEST -> ContextCompat.getDrawable(context, R.drawable.sort_type_newest)
        TOP -> ContextCompat.getDrawable(context, R.drawable.sort_type_most_vote)
    }
}
