/*
 * Shows a loading screen made of two lists of static skeleton rows, which stand in for search
 * results while data loads. During construction, each RecyclerView in the inflated layout gets an
 * adapter that reports Int.MAX_VALUE items and binds nothing. Each list also gets a touch listener
 * that swallows every gesture. Only the second list gets an item decoration that spaces its rows.
 */
package com.talribex.community.search

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SearchCollectionLoadingBinding
import app.ui.binding2.SubdomosSearchItemLoadingBinding
import app.ui.binding2.TimelineItemLoadingViewBinding
import com.talribex.community.R
import platform.DimensionUtils

class DomoSearchCollectionLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * Passing this as the parent attaches the inflated layout directly to this FrameLayout.
     */
    private val binding =
        SearchCollectionLoadingBinding.inflate(LayoutInflater.from(context), this)

    private val placeholderAdapter = PlaceholderAdapter()

    private val skeletonAdapter = SkeletonAdapter()

    init {
        setBackgroundResource(R.color.domo_window_background_color)


        binding.timelineRecyclerView.adapter = skeletonAdapter
        // Because the listener intercepts, RecyclerView sends gestures to its empty onTouchEvent,
        // so taps and drags on this list do nothing, scrolling included.
        binding.timelineRecyclerView.addOnItemTouchListener(PrimaryTouchBlocker())

        binding.subdomoRecyclerView.adapter = placeholderAdapter
        binding.subdomoRecyclerView.addItemDecoration(ItemSpacingDecoration())

        binding.subdomoRecyclerView.addOnItemTouchListener(SecondaryTouchBlocker())
    }

    /**
     * Returning true for every event means the list never sees a touch.
     */
    private class PrimaryTouchBlocker : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            return true
        }
    }

    private class SecondaryTouchBlocker : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            return true
        }
    }

    private class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Only the first item gets a 16dp leading inset, and every item gets an 8dp trailing
            // gap. For example, item 0 gets 16/8 and item 3 gets 0/8.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = DimensionUtils.dpToPx(16)
            }
            outRect.right = DimensionUtils.dpToPx(8)
        }
    }

    class SkeletonViewHolder(binding: TimelineItemLoadingViewBinding) :
        RecyclerView.ViewHolder(binding.root)

    class SkeletonAdapter : RecyclerView.Adapter<SkeletonViewHolder>() {
        override fun getItemCount(): Int {
            // The count never runs out. The layout manager creates holders only for visible slots
            // and recycles them, so the huge count does not inflate huge numbers of views.
            return Int.MAX_VALUE
        }

        /**
         * There is no data to bind, because the skeleton layout is static.
         */
        override fun onBindViewHolder(holder: SkeletonViewHolder, position: Int) {
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkeletonViewHolder {
            // RecyclerView attaches holder views itself, so the layout must not be attached here.
            val binding = TimelineItemLoadingViewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return SkeletonViewHolder(binding)
        }
    }

    class PlaceholderViewHolder(binding: SubdomosSearchItemLoadingBinding) :
        RecyclerView.ViewHolder(binding.root)

    class PlaceholderAdapter : RecyclerView.Adapter<PlaceholderViewHolder>() {

        override fun getItemCount(): Int {
            // This is the same endless, unbound pattern as SkeletonAdapter, applied to the second
            // list's item layout.
            return Int.MAX_VALUE
        }

        override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
            val binding = SubdomosSearchItemLoadingBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return PlaceholderViewHolder(binding)
        }
    }

}
