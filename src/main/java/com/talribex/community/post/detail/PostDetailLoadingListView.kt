/*
 * Shows a skeleton list while a post loads: a RecyclerView with a fixed number of identical
 * placeholder rows over the app background color. The adapter binds no data, so each row shows
 * only its inflated layout, and an item touch listener keeps the list from responding to gestures.
 */
package com.talribex.community.post.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.PostDetailLoadingItemViewBinding
import app.ui.binding2.PostDetailLoadingListBinding
import com.talribex.community.R

class PostDetailLoadingListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    // Swallows all touches so the placeholder list cannot be scrolled.
    private class TouchConsumer : RecyclerView.SimpleOnItemTouchListener() {
        /**
         * Returning true sends every gesture to this listener's onTouchEvent, which
         * SimpleOnItemTouchListener leaves empty, so the list never scrolls.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            return true
        }
    }

    class LoadingViewHolder(binding: PostDetailLoadingItemViewBinding) :
        RecyclerView.ViewHolder(binding.root)


    class LoadingAdapter : RecyclerView.Adapter<LoadingViewHolder>() {

        override fun getItemCount(): Int {
            // Always 10 rows, whatever the screen height.
            return placeholderCount
        }

        override fun onBindViewHolder(holder: LoadingViewHolder, position: Int) {
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadingViewHolder {
            val binding = PostDetailLoadingItemViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return LoadingViewHolder(binding)
        }

    }

    companion object {
        private const val placeholderCount = 10
    }

    /**
     * Passing this as the parent attaches the inflated layout as a child of this view.
     */
    private val binding = PostDetailLoadingListBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = LoadingAdapter()

    init {
        setBackgroundResource(R.color.domo_background)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnItemTouchListener(TouchConsumer())
    }
}
