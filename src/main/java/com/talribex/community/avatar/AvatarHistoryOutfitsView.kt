/*
 * Shows a horizontal strip of earlier avatar outfits, each drawn by a rounded avatar view from a
 * DomoAvatarOut record, and reports taps by adapter position. bindHistories is the entry point:
 * setting histories refreshes the whole adapter. The click handlers read the listener when a tap
 * happens, so the order of the two assignments does not matter. OutfitSpacingDecoration adds the
 * spacing at both ends of the strip.
 */
package com.talribex.community.avatar

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.service.model.DomoAvatarOut
import com.talribex.uikit.view.clipToRoundedOutline
import cool.domo.avatar.DomoAvatar
import app.ui.binding2.AvatarHistoryOutfitsViewBinding
import app.ui.binding2.AvatarHistoryViewHolderBinding
import kotlin.jvm.JvmOverloads
import platform.DimensionUtils

class AvatarHistoryOutfitsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = AvatarHistoryOutfitsViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * The initial empty list is stored without calling the setter, so the adapter declared below
     * is not touched during construction; only later assignments refresh it.
     */
    private var histories: List<DomoAvatarOut> = emptyList()
        set(value) {
            field = value
            adapter.notifyDataSetChanged()
        }

    interface OnOutfitClickListener {
        fun onItemClick(position: Int)
    }

    private var listener: OnOutfitClickListener? = null

    private val adapter = OutfitsAdapter()

    init {
        // LinearLayoutManager defaults to vertical, so the orientation is set before the manager
        // is attached.
        val horizontalLayout = LinearLayoutManager(context)
        horizontalLayout.orientation = LinearLayoutManager.HORIZONTAL
        binding.avatarRecyclerView.layoutManager = horizontalLayout
        binding.avatarRecyclerView.adapter = adapter

        binding.avatarRecyclerView.addItemDecoration(OutfitSpacingDecoration())
    }

    inner class OutfitsAdapter : RecyclerView.Adapter<OutfitViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): OutfitViewHolder {
            val binding = AvatarHistoryViewHolderBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            return OutfitViewHolder(binding)
        }

        override fun onBindViewHolder(holder: OutfitViewHolder, position: Int) {
            // A position past the list's end binds nothing and leaves the holder as it was.
            val history = histories.getOrNull(position) ?: return
            holder.bind(history)
            holder.itemView.setOnClickListener {
                // The position is read at tap time rather than captured at bind, so it follows
                // later moves, and it can be RecyclerView.NO_POSITION if the item was removed.
                listener?.onItemClick(holder.absoluteAdapterPosition)
            }
        }

        override fun getItemCount(): Int {
            return histories.size
        }

    }

    inner class OutfitViewHolder(
        val binding: AvatarHistoryViewHolderBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Clipping is set once per holder here, not on each bind.
            binding.root.clipToRoundedOutline(DimensionUtils.dp(16))
        }

        fun bind(avatar: DomoAvatarOut) {
            // Components are reset to the defaults on every bind, before the avatar is assigned.
            val components = DomoAvatar.defaultComponents(itemView.context)
            binding.avatarView.components = components
            binding.avatarView.avatar = avatar.toAvatar()
        }
    }

    // Adds horizontal padding before the first item and after the last one.
    class OutfitSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)

            // The branches are tried in order, so with a single item only the left inset is
            // applied.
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

    fun bindHistories(histories: List<DomoAvatarOut>, listener: OnOutfitClickListener?) {
        this.histories = histories
        this.listener = listener
    }
}
