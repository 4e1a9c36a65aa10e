/*
 * Provides a full-screen loading placeholder made of a RecyclerView of static skeleton rows. The
 * adapter reports Int.MAX_VALUE items and binds nothing, so the RecyclerView only creates enough
 * rows to fill the visible area. Every touch on the list is intercepted, so the placeholder does
 * not scroll or respond to taps.
 */
package com.talribex.community.notification

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.LoadingListBinding
import app.ui.binding2.NotificationSubPageItemLoadingViewBinding
import com.talribex.community.R

class NotificationSubPageLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = LoadingListBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = LoadingAdapter()

    init {
        // Sets an opaque background so content behind the placeholder does not show through.
        setBackgroundResource(R.color.domo_background)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnItemTouchListener(TouchBlockingListener())
    }

    inner class LoadingAdapter : RecyclerView.Adapter<LoadingViewHolder>() {
        override fun getItemCount(): Int {
            // Reports an effectively endless count, so the skeleton fills any screen height, since
            // rows are created only as they are laid out.
            return Int.MAX_VALUE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadingViewHolder {
            val binding = NotificationSubPageItemLoadingViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LoadingViewHolder(binding)
        }

        /**
         * Left empty because the rows show a fixed skeleton with no data.
         */
        override fun onBindViewHolder(holder: LoadingViewHolder, position: Int) {

        }
    }

    inner class LoadingViewHolder(
        binding: NotificationSubPageItemLoadingViewBinding
    ) : RecyclerView.ViewHolder(binding.root)

    // Swallows all touches so the placeholder list cannot be scrolled
    class TouchBlockingListener : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // Returning true claims every gesture from its first event, so the RecyclerView and
            // its rows never handle it.
            return true
        }
    }
}
