/*
 * A horizontal RecyclerView strip of tag chips. Its list is replaced through setData, and the
 * adapter is notified only when the new list differs from the old one. Each bound chip forwards
 * clicks to the OnTagClickListener that is current at click time, so a listener set after binding
 * still receives them.
 */
package com.talribex.community.createPost.aiArtwork.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.DomoAiArtworkTagsListBinding
import app.ui.binding2.DomoAiArtworkTitleTagsBinding
import com.talribex.community.service.model.AIArtworkPostTag

class DomoAIArtworkTitleTagsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: DomoAiArtworkTagsListBinding =
        DomoAiArtworkTagsListBinding.inflate(LayoutInflater.from(context), this, true)
    private var tags: List<AIArtworkPostTag> = emptyList()
        set(value) {
            // List equality is structural, so setting an equal list skips the full rebind.
            if (field == value) return
            field = value
            adapter.notifyDataSetChanged()
        }

    private val adapter = TagAdapter()

    private var listener: OnTagClickListener? = null

    init {
        binding.root.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The qualified reference is needed because adapter alone would resolve to the
            // RecyclerView's own property inside apply.
            adapter = this@DomoAIArtworkTitleTagsView.adapter
            addItemDecoration(TagSpacingDecoration())
        }
    }

    fun setData(tags: List<AIArtworkPostTag>) {
        this.tags = tags
    }

    fun setListener(listener: OnTagClickListener?) {
        this.listener = listener
    }

    inner class TagAdapter :
        RecyclerView.Adapter<AIArtworkPostTagViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): AIArtworkPostTagViewHolder {
            val binding = DomoAiArtworkTitleTagsBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return AIArtworkPostTagViewHolder(binding)
        }

        override fun onBindViewHolder(holder: AIArtworkPostTagViewHolder, position: Int) {
            // A position past the end of the list leaves the holder unbound instead of throwing.
            val tagInfo = tags.getOrNull(position) ?: return
            holder.bindTag(tagInfo)
            // The click handler is attached again on every bind, so recycled holders report the
            // tag they now show.
            holder.itemView.setOnClickListener {
                onTagClicked(tagInfo, it)
            }
        }

        private fun onTagClicked(tagInfo: AIArtworkPostTag, view: View) =
            listener?.onTagSelected(tagInfo)

        override fun getItemCount(): Int = tags.size
    }

    interface OnTagClickListener {
        fun onTagSelected(tag: AIArtworkPostTag)
    }
}
