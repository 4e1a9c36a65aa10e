/*
 * Shows a placeholder list that cannot be touched while discover subdomos load. A RecyclerView
 * gets an adapter that reports Int.MAX_VALUE items; each item is an inflated loading layout that
 * is never bound, so the list looks endless. An item touch listener intercepts every touch.
 * ItemLoadingBackgroundView paints the shimmer colour everywhere except a rounded rectangle inset
 * by the item margins, and it rebuilds that rectangle whenever its size changes.
 */
package com.talribex.community.discover

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.R
import app.ui.binding2.DiscoverLoadingItemBinding
import app.ui.binding2.LoadingListBinding
import platform.DimensionUtils

class DiscoverSubdomosLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {
    class ItemLoadingBackgroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {

        private val path = Path()

        init {
            setBackgroundResource(R.color.shimmer_loading_bg_color)
        }

        /**
         * Both branches leave out the inside of the path, so only the margin area around the
         * rounded card gets painted; clipOutPath exists only from API 26 (O), and older versions
         * use clipPath with DIFFERENCE.
         */
        override fun draw(canvas: Canvas?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas?.clipOutPath(path)
            } else {
                canvas?.clipPath(path, Region.Op.DIFFERENCE)
            }
            super.draw(canvas)
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            // update clip path.
            val hmargin = context.resources.getDimensionPixelSize(R.dimen.discover_subdomo_item_margin_horizontal).toFloat()
            val vmargin = context.resources.getDimensionPixelSize(R.dimen.discover_subdomo_item_margin_top).toFloat()
            val radius = DimensionUtils.dp(16).toFloat()
            // Without the reset, each resize would add another rectangle to the path.
            path.reset()
            // The inset is applied on the left, right and top only, so the card reaches the bottom
            // edge; for example, width 1080, height 200 and margins 32 and 16 give the rectangle
            // (32, 16, 1048, 200).
            path.addRoundRect(RectF(hmargin, vmargin, width - hmargin, height.toFloat()), radius, radius, Path.Direction.CW)
            // Redraws the view so the new clip shape is used right away.
            invalidate()
        }
    }

    inner class LoadingViewHolder(binding: DiscoverLoadingItemBinding): RecyclerView.ViewHolder(binding.root)

    inner class LoadingAdapter: RecyclerView.Adapter<LoadingViewHolder>() {
        override fun getItemCount(): Int {
            // Int.MAX_VALUE makes the placeholder list look endless; RecyclerView still creates
            // holders only for visible rows and recycles them.
            return Int.MAX_VALUE
        }

        /**
         * The loading layout is static, so there is nothing to bind.
         */
        override fun onBindViewHolder(holder: LoadingViewHolder, position: Int) {
            // do nothing
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadingViewHolder {
            val binding = DiscoverLoadingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LoadingViewHolder(binding)
        }
    }

    private class TouchBlocker: RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            return true // intercept every touch so the placeholder list can't be scrolled
        }
    }

    private val binding = LoadingListBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = LoadingAdapter()

    init {
        // The background covers the content behind this view while the placeholder is showing.
        setBackgroundResource(R.color.domo_background)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnItemTouchListener(TouchBlocker())
    }
}
