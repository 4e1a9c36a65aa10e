/*
 * A compound view that shows the post's images in a four-column grid where items can be dragged to
 * reorder. PhotoGridAdapter handles the cells and reports taps, removals and add clicks, which
 * this view forwards to its ImageListener by position. The image list only changes through
 * setData, which replaces it and refreshes the whole grid.
 */
package com.talribex.community.createPost

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.talribex.community.PhotoGridAdapter
import app.ui.binding2.MultiImagePickerViewBinding

class MultiImagePickerView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle), PhotoGridAdapter.Listener {

    private val binding =
        MultiImagePickerViewBinding.inflate(LayoutInflater.from(context), this)

    var listener: ImageListener? = null

    private var images: List<EditorImage> = emptyList()

    private val adapter: PhotoGridAdapter

    init {
        // With clipping turned off, child views can draw outside this layout's bounds.
        clipChildren = false
        clipToPadding = false
        adapter = PhotoGridAdapter(this)
        // The adapter's drag callback is attached to the grid so items can be moved by touch.
        ItemTouchHelper(adapter.dragHelper).attachToRecyclerView(binding.createImagesRecyclerView)
        binding.createImagesRecyclerView.adapter = adapter
        binding.createImagesRecyclerView.layoutManager = GridLayoutManager(context, 4)
    }


    override fun onPhotoClick(position: Int) {
        listener?.onPhotoClick(position)
    }

    override fun onPhotoRemove(position: Int) {
        listener?.onPhotoRemove(position)
    }

    override fun onAddClick() {
        listener?.onAddImage()
    }

    fun setData(images: List<EditorImage>) {
        this.images = images
        adapter.setData(images)
        // The whole grid is redrawn because the new list can differ from the old one anywhere.
        adapter.notifyDataSetChanged()
    }


    interface ImageListener {

        fun onPhotoClick(position: Int)

        fun onPhotoRemove(position: Int)

        fun onAddImage()
    }
}
