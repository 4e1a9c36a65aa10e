/*
 * Shows a list of identical placeholder rows that the user cannot interact with, and covers the
 * area with the app background. The adapter reports the largest Int count but binds nothing, so
 * RecyclerView creates only as many rows as fit on screen. The touch listener added in init keeps
 * the rows from being scrolled.
 */
package com.talribex.community.communityDetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.CommunityDetailAboutLoadingBinding
import app.ui.binding2.LoadingListBinding
import com.talribex.community.R

@StabilityInferred(parameters = 0)
class CommunityDetailAboutLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: LoadingListBinding = LoadingListBinding.inflate(LayoutInflater.from(context), this)
    private val adapter: LoadingAdapter = LoadingAdapter()

    init {
        // The opaque background hides whatever lies beneath the placeholder.
        setBackgroundResource(R.color.domo_background)
        binding.recyclerView.adapter = adapter
        // Swallow all touches so the placeholder list cannot be scrolled
        binding.recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return true
            }
        })
    }

    inner class LoadingViewHolder(binding: CommunityDetailAboutLoadingBinding) : RecyclerView.ViewHolder(binding.root)

    inner class LoadingAdapter : RecyclerView.Adapter<LoadingViewHolder>() {
        // Endless placeholder rows
        override fun getItemCount(): Int = Int.MAX_VALUE
        /**
         * Each row is a fixed layout with no data, so there is nothing to bind.
         */
        override fun onBindViewHolder(holder: LoadingViewHolder, position: Int) {}
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadingViewHolder {
            // attachToParent is false because RecyclerView adds the row view itself.
            val binding = CommunityDetailAboutLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LoadingViewHolder(binding)
        }
    }

}
