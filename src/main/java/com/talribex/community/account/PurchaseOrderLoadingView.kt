/*
 * Shows a rounded, non-interactive placeholder list while purchase orders load. The adapter
 * reports Int.MAX_VALUE rows of one layout and binds no data to them, so the list looks endless. A
 * touch listener swallows every gesture.
 */
package com.talribex.community.account

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.LoadingListBinding
import app.ui.binding2.PurchaseOrderLoadingViewHolderBinding
import com.talribex.community.R
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils

/**
 * Loading placeholder showing an endless list of items that swallows all touches.
 */
class PurchaseOrderLoadingView @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflates the list layout into this view. The adapter is then attached in init.
     */
    private val binding = LoadingListBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = LoadingAdapter()

    init {
        this.clipToRoundedOutline(DimensionUtils.dp(16))
        this.setBackgroundResource(R.color.domo_background)
        binding.recyclerView.adapter = adapter
        // Intercept every touch so the placeholder list cannot be scrolled or tapped
        binding.recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Returning true routes every touch to this listener instead of the list. The
            // listener's base touch handler does nothing, so the list never scrolls and rows never
            // receive taps.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return true
            }
        })
    }

    inner class LoadingAdapter() : RecyclerView.Adapter<LoadingViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadingViewHolder {
            return LoadingViewHolder(PurchaseOrderLoadingViewHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ))
        }

        /**
         * Rows carry no data, so there is nothing to bind.
         */
        override fun onBindViewHolder(holder: LoadingViewHolder, position: Int) {}

        /**
         * With this count the list never reaches an end. RecyclerView still creates only enough
         * holders to fill the visible area and recycles them.
         */
        override fun getItemCount() = Int.MAX_VALUE
    }

    inner class LoadingViewHolder(val binding: PurchaseOrderLoadingViewHolderBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The 12dp rounding is applied once per holder at creation, because binding does
            // nothing.
            binding.imageViewLoadingItem.clipToRoundedOutline(DimensionUtils.dp(12))
        }
    }
}
