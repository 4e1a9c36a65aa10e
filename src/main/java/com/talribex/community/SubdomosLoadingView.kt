/*
 * Placeholder view showing an endless list of identical loading item layouts that ignore user
 * input. The adapter inflates the item layout and binds nothing, so every row looks the same.
 */
package com.talribex.community

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.LoadingListBinding
import app.ui.binding2.SubdomoItemLoadingBinding

class SubdomosLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Passing this as the parent inflates the list layout straight into the frame, so no addView
     * call follows.
     */
    private val binding = LoadingListBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = SubdomosAdapter()

    init {
        setBackgroundResource(R.color.domo_background)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnItemTouchListener(SwallowTouchListener())
    }

    class SubdomosAdapter : RecyclerView.Adapter<SubdomosViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): SubdomosViewHolder {
            val view = SubdomoItemLoadingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SubdomosViewHolder(view)
        }

        /**
         * Rows need no binding because each one is the same static loading layout.
         */
        override fun onBindViewHolder(holder: SubdomosViewHolder, position: Int) {}

        /**
         * Int.MAX_VALUE rows make the list effectively endless so it fills any height;
         * RecyclerView inflates only enough rows to cover the screen, not one per item.
         */
        override fun getItemCount(): Int = Int.MAX_VALUE
    }

    class SubdomosViewHolder(binding: SubdomoItemLoadingBinding) :
        RecyclerView.ViewHolder(binding.root)

    // Intercepts every touch so the placeholder list cannot be scrolled or tapped.
    private class SwallowTouchListener : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = true
    }
}
