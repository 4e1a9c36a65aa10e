/*
 * A ConstraintLayout that inflates its own layout into itself and exposes the inner RecyclerView,
 * already set up as a horizontal list. Callers only attach an adapter. Its item decoration adds a
 * 16dp inset before the first item and after the last one, with no extra gap between items.
 */
package com.talribex.community.search

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SubdomoSearchBinding
import kotlin.jvm.JvmOverloads
import platform.DimensionUtils

internal class SubdomoSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: SubdomoSearchBinding =
        SubdomoSearchBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Returns the bound RecyclerView, so callers set its adapter here.
     */
    val subdomosRecyclerView: RecyclerView
        get() = binding.subdomoSearchRecyclerView

    init {
        val layoutManager = LinearLayoutManager(context).also {
            it.orientation = LinearLayoutManager.HORIZONTAL
        }

        binding.subdomoSearchRecyclerView.layoutManager = layoutManager
        binding.subdomoSearchRecyclerView.addItemDecoration(SpacingItemDecoration())
    }


    internal class SpacingItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)

            // With five items, position 0 gets the left inset and position 4 gets the right inset.
            // With a single item only the left inset applies, because the else-if is skipped once
            // the first branch matches.
            if (position == 0) {
                outRect.left = DimensionUtils.dpToPx(16)
            } else if (position == (parent.adapter?.itemCount ?: 0) - 1) {
                outRect.right = DimensionUtils.dpToPx(16)
            }
        }
    }
}
