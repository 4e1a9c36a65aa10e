/*
 * Binds a row showing the current sort type beside a horizontal strip of tag chips, one of which
 * may be selected. bind stores the tags, the selection, the click callback and the menu flag in
 * fields that the inner adapter reads for each chip, then calls notifyDataSetChanged to redraw the
 * strip. When the menu flag is on, the strip gains a leading All chip, and the end separator and
 * menu button show only while the strip can scroll. The scroll listener repeats that check as the
 * user scrolls and also toggles the start separator.
 */
package com.talribex.community.communityDetail

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SortTypeTagViewHolderBinding
import app.ui.binding2.SubdomoSortTypeViewHolderBinding
import com.talribex.community.R
import com.talribex.community.service.model.SubdomoTagOut
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class SubdomoSortTypeViewHolder(val binding: SubdomoSortTypeViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val adapter = SortTagAdapter()
    private var tags = listOf<SubdomoTagOut>()
    /**
     * Name of the chosen tag, or null when the All chip is selected; it changes only through
     * scrollToSelectedTag.
     */
    private var selectedTag: String? = null
    private var onSortTagClick: (tag: String?) -> Unit = {}
    /**
     * Besides gating the menu button and separators, this flag decides whether the adapter puts an
     * All chip at position 0, which shifts every tag by one.
     */
    private var showSortMenuButton: Boolean = true


    init {
        val itemManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.layoutManager = itemManager
        binding.recyclerView.adapter = adapter

        // Every chip gets 8dp of left spacing, and the last chip also gets 16dp on its right so
        // the strip ends with a margin.
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                if (position == adapter.itemCount - 1) {
                    outRect.right = DimensionUtils.dpToPx(16)
                }
                outRect.left = DimensionUtils.dpToPx(8)
            }
        })

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Running sum of horizontal scroll over this holder's life; bind does not reset it,
            // and it stays near zero while the strip sits at its start.
            private var scrollDx = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollDx += dx
                if (showSortMenuButton) {
                    binding.recyclerView.run {
                        // If the chips fit without scrolling, both separators and the menu button
                        // are hidden.
                        if (canScrollHorizontally(-1) || canScrollHorizontally(1)) {
                            // The start separator stays hidden while scrollDx is below the pixel
                            // size of 8dp and shows from there on.
                            binding.tagsStartSeparatorView.visibility =
                                if (scrollDx < DimensionUtils.dpToPx(8)) View.INVISIBLE else View.VISIBLE
                            binding.tagsEndSeparatorView.visibility = View.VISIBLE
                            binding.tagsMenuButton.visibility = View.VISIBLE
                        } else {
                            binding.tagsStartSeparatorView.visibility = View.INVISIBLE
                            binding.tagsEndSeparatorView.visibility = View.INVISIBLE
                            binding.tagsMenuButton.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        })
    }

    fun bind(
        sortTypeIcon: Drawable?,
        sortTypeText: String,
        onClickButton: (view: View) -> Unit,
        backgroundColor: Int? = null,
        showSeparatorView: Boolean = false,
        subdomoTags: List<SubdomoTagOut>,
        selectedTag: String?,
        onClickSortTagItem: (tag: String?) -> Unit,
        tagsMenuButton: () -> Unit,
        isShowSortMenuButton: Boolean = true
    ) {
        // The flag and the tags must be stored before scrollToSelectedTag, which uses both to work
        // out the chip's adapter position.
        showSortMenuButton = isShowSortMenuButton
        tags = subdomoTags
        // Scrolling runs before the adapter is notified, but the position is already computed
        // against the new tag list.
        scrollToSelectedTag(tag = selectedTag)
        onSortTagClick = onClickSortTagItem
        binding.imageView.setImageDrawable(sortTypeIcon)
        binding.textView.text = sortTypeText
        binding.imageView.setOnClickListener {
            onClickButton(binding.imageView)
        }
        binding.textView.setOnClickListener {
            onClickButton(binding.imageView)
        }
        binding.collapsedArrowImageView.setOnClickListener {
            onClickButton(binding.imageView)
        }
        binding.tagsMenuButton.setDebouncedClickListener { tagsMenuButton.invoke() }
        binding.separatorView.visibility = if (showSeparatorView) View.VISIBLE else View.INVISIBLE
        backgroundColor?.let {
            binding.root.setBackgroundColor(ContextCompat.getColor(itemView.context, it))
        }

        // Rebinds every chip so the new tags, selection and click callback all take effect.
        adapter.notifyDataSetChanged()

        if (isShowSortMenuButton) {
            // Hide menu button when the tags can't scroll
            binding.recyclerView.run {
                if (canScrollHorizontally(-1) || canScrollHorizontally(1)) {
                    binding.tagsEndSeparatorView.visibility = View.VISIBLE
                    binding.tagsMenuButton.visibility = View.VISIBLE
                } else {
                    binding.tagsEndSeparatorView.visibility = View.INVISIBLE
                    binding.tagsMenuButton.visibility = View.INVISIBLE
                }
            }
        } else {
            binding.tagsMenuButton.visibility = View.INVISIBLE
            binding.tagsEndSeparatorView.visibility = View.INVISIBLE
        }
    }

    private fun scrollToSelectedTag(tag: String?) {
        // Rebinding with an unchanged selection does not scroll, so the strip's current scroll
        // position is kept.
        if (selectedTag == tag) return
        selectedTag = tag
        if (selectedTag != null) {
            val position = tags.indexOfFirst { it.name == selectedTag }
            if (position >= 0) {
                // With the All chip present, a tag at index 2 in tags sits at adapter position 3.
                binding.recyclerView.scrollToPosition(if (showSortMenuButton) position + 1 else position) // + 1 All item
            }
        } else if (tags.isNotEmpty()) {
            // A cleared selection scrolls back to the first chip, which is All when the menu flag
            // is on.
            binding.recyclerView.scrollToPosition(0)
        }
    }

    inner class SortTagAdapter : RecyclerView.Adapter<SubdomoTagViewHolder>() {
        override fun getItemCount(): Int {
            // No tags means an empty strip, without even an All chip.
            return if (tags.isNotEmpty()) {
                if (showSortMenuButton) tags.size + 1 else tags.size // + 1 All item
            } else {
                0
            }
        }

        override fun onBindViewHolder(holder: SubdomoTagViewHolder, position: Int) {
            // The All chip passes null to the callback and is selected whenever no tag is.
            if (position == 0 && showSortMenuButton) {
                holder.bind(
                    name = holder.itemView.context.getString(R.string.domo_common_all),
                    color = null,
                    selected = selectedTag == null
                )
                holder.itemView.setOnClickListener {
                    onSortTagClick(null)
                }
            } else {
                // Undoes the All offset; getOrNull leaves the holder unbound if the position no
                // longer matches a tag.
                tags.getOrNull(if (showSortMenuButton) position - 1 else position)?.let {
                    val color = it.color
                    val text = it.name
                    val isSelected = it.name == selectedTag
                    holder.bind(
                        name = text,
                        color = color,
                        selected = isSelected
                    )
                    holder.itemView.setOnClickListener {
                        // Clicks report the tag's name, the same value that is compared against
                        // selectedTag.
                        onSortTagClick(text)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubdomoTagViewHolder {
            val binding = SortTypeTagViewHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SubdomoTagViewHolder(binding)
        }

    }
}
