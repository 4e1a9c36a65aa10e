/*
 * Shows the editor's images as a reorderable grid, followed by an add cell until nine images are
 * present. The host supplies the list through setData and receives add, open and remove requests
 * through Listener, keyed by adapter position. dragHelper is a ReorderCallback that calls back
 * into isMovable and moveItem, so only photo cells can be dragged. Reordering swaps entries of the
 * list given to setData in place, so that list must be mutable and is shared with the caller.
 */
package com.talribex.community

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talribex.community.createPost.EditorImage
import com.talribex.uikit.view.clipToRoundedOutline
import app.ui.binding2.MultiAddPhotoItemViewBinding
import app.ui.binding2.MultiPhotoContainerItemViewBinding
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener
import java.util.Collections

class PhotoGridAdapter(private val listener: Listener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ReorderCallback.ReorderListener {
    interface Listener {
        fun onAddClick()
        fun onPhotoClick(position: Int)
        fun onPhotoRemove(position: Int)
    }

    inner class PhotoViewHolder(val binding: MultiPhotoContainerItemViewBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(listener: Listener?, image: Uri) {
            binding.imageView.clipToRoundedOutline(DimensionUtils.dp(16))
            binding.deleteButton.setOnClickListener {
                listener?.onPhotoRemove(absoluteAdapterPosition)
                // The whole grid is redrawn after removal, and this only shows the change if the
                // listener has already updated the list held here, either through setData or by
                // editing the shared list.
                notifyDataSetChanged()
            }
            binding.imageView.setDebouncedClickListener {
                listener?.onPhotoClick(absoluteAdapterPosition)
            }
            // A request at one tenth of the target size is displayed while the full-size image is
            // loading.
            val thumbnailRequest = Glide.with(binding.root.context).asDrawable().load(image).sizeMultiplier(0.1f)
            Glide.with(binding.root.context).load(image).thumbnail(thumbnailRequest).into(binding.imageView)
        }
    }

    inner class AddPhotoViewHolder(val binding: MultiAddPhotoItemViewBinding) : RecyclerView.ViewHolder(binding.root)

    enum class ViewType(val rawValue: Int) {
        ADD_PHOTO(1),
        PHOTO(2)
    }

    private var images: List<EditorImage> = emptyList()

    // At most nine photos; once full, the trailing add cell is no longer shown.
    private val isFull: Boolean
        get() = images.size >= 9

    val dragHelper: ReorderCallback = ReorderCallback(this)

    override fun isMovable(position: Int): Boolean {
        return getItemViewType(position) == ViewType.PHOTO.rawValue
    }

    override fun getItemCount(): Int {
        // With 3 images the count is 4 and position 3 is the add cell; with 9 images the count is
        // 9 and there is no add cell.
        return if (isFull) images.size else images.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position is ADD_PHOTO, and only while there are fewer than nine images.
        return if (isFull || position != itemCount - 1) ViewType.PHOTO.rawValue else ViewType.ADD_PHOTO.rawValue
    }

    fun setData(images: List<EditorImage>) {
        this.images = images
    }

    override fun moveItem(from: Int, to: Int) {
        // Drags from or onto the add cell are ignored, so the add cell stays last.
        if (!isMovable(from) || !isMovable(to)) return
        if (from < to) {
            // Moving from 1 to 3 swaps (1,2) and then (2,3), shifting items 2 and 3 up one slot
            // and leaving the dragged image at 3; the downward loop does the mirror image for
            // moves toward the start.
            for (i in from until to) {
                images.let { Collections.swap(it, i, i + 1) }
            }
        } else {
            for (i in from downTo (to + 1)) {
                images.let { Collections.swap(it, i, i - 1) }
            }
        }
        notifyItemMoved(from, to)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Photo positions index straight into images because the add cell, when present, is always
        // last.
        when (holder) {
            is PhotoViewHolder -> holder.bind(listener, images[position].localImageRef.sourceUri)
            is AddPhotoViewHolder -> {
                holder.itemView.setDebouncedClickListener {
                    listener?.onAddClick()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.ADD_PHOTO.rawValue -> {
                AddPhotoViewHolder(MultiAddPhotoItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            ViewType.PHOTO.rawValue -> {
                PhotoViewHolder(MultiPhotoContainerItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            else -> {
                // An unknown view type falls back to a photo cell.
                PhotoViewHolder(MultiPhotoContainerItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }
    }
}
