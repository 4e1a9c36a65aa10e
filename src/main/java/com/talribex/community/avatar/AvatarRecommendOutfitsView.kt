/*
 * Shows a titled horizontal strip of recommended outfits. The list reaches AvatarOutfitAdapter
 * through bindOutfits, and selection callbacks are passed straight to that adapter. The view keeps
 * no list or listener of its own. Its own OutfitSpacingDecoration gives the same 16dp end insets
 * as the history strip, and the layout manager is exposed to callers.
 */
package com.talribex.community.avatar

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.service.model.AvatarOutfitOut
import app.ui.binding2.AvatarCardListViewBinding
import kotlin.jvm.JvmOverloads
import platform.DimensionUtils

class AvatarRecommendOutfitsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = AvatarCardListViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private val adapter = AvatarOutfitAdapter()

    fun interface OnOutfitSelectedListener {
        fun onOutfitSelected(id: String)
    }

    init {
        val horizontalLayout = LinearLayoutManager(context)
        horizontalLayout.orientation = LinearLayoutManager.HORIZONTAL
        binding.avatarRecyclerView.layoutManager = horizontalLayout
        binding.avatarRecyclerView.addItemDecoration(OutfitSpacingDecoration())
        binding.avatarRecyclerView.adapter = adapter
    }

    /**
     * The title and the list are set together, and submitList hands the list to the adapter.
     */
    fun bindOutfits(title: String, outfits: List<AvatarOutfitOut>) {
        binding.titleTextView.text = title
        adapter.submitList(outfits)
    }

    /**
     * Returns the horizontal LinearLayoutManager set in init, typed as the base class.
     */
    fun getLayoutManager(): RecyclerView.LayoutManager? {
        return binding.avatarRecyclerView.layoutManager
    }

    /**
     * Nothing is stored here; the adapter holds the listener.
     */
    fun setListener(listener: OnOutfitSelectedListener?) {
        adapter.setOutfitClickListener(listener)
    }

    // Adds horizontal padding before the first item and after the last one.
    class OutfitSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)

            // With one item only the first branch runs, giving a left inset only.
            when (position) {
                0 -> {
                    outRect.left = DimensionUtils.dp(16)
                }

                (parent.adapter?.itemCount ?: 0) - 1 -> {
                    outRect.right = DimensionUtils.dp(16)
                }
            }
        }
    }
}
