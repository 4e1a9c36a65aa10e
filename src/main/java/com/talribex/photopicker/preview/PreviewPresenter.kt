/*
 * Holds the preview overlay's selection state. attach builds a PreviewOverlayView, wires its
 * actions and renders it, and page changes move currentIndex and render again. Toggling adds or
 * removes the current image in a local copy of the initial selection, capped by maxSelectCount,
 * and reports the list to the SelectionListener. Each render rebuilds the title, checkbox and
 * complete button from currentIndex, images and selected.
 */
package com.talribex.photopicker.preview

import android.content.Context
import android.view.View
import com.talribex.photopicker.R
import com.talribex.photopicker.model.PreviewImage

class PreviewPresenter(
    private val context: Context,
    private val maxSelectCount: Int?,
    private val images: List<PreviewImage>,
    selectedImages: List<PreviewImage>,
    private val listener: SelectionListener
) : PreviewOverlay {

    interface SelectionListener {
        fun onSelectionChanged(selected: List<PreviewImage>)
    }

    private val selected = mutableListOf<PreviewImage>()
    /**
     * Set only in attach, so reading overlayView or rendering before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var overlay: PreviewOverlayView
    private var currentIndex = 0

    init {
        selected.addAll(selectedImages)
    }

    override val overlayView: View
        get() = overlay

    override fun onBarsToggled(visible: Boolean, animate: Boolean) {
    }

    override fun onPageChanged(totalCount: Int, position: Int) {
        setCurrentIndex(position)
    }

    override fun onSwipeOffset(deltaX: Float, deltaY: Float) {
    }

    override fun attach(activity: PreviewActivity) {
        overlay = PreviewOverlayView(activity)
        overlay.listener = object : PreviewOverlayView.OverlayActionListener {
            override fun onToggle() {
                val current = images.getOrNull(currentIndex) ?: return
                // Matches by id, so every selected entry that shares the current id is removed
                // together.
                val isSelected = selected.any { it.id == current.id }
                if (isSelected) {
                    selected.removeAll { it.id == current.id }
                } else {
                    // With maxSelectCount 3 and three images selected, a fourth add returns early
                    // with no render and no callback, while removals are never capped.
                    if (maxSelectCount != null && selected.size >= maxSelectCount)
                        return
                    selected.add(current)
                }
                updateOverlay()
                // Passes the live mutable list, not a copy.
                listener.onSelectionChanged(selected)
            }

            override fun onClose() {
                activity.finish()
            }

            override fun onBack() {
                activity.finish()
            }
        }
        updateOverlay()
    }

    private fun updateCompleteButton() {
        if (maxSelectCount != null) {
            overlay.completeButtonTextView.text =
                context.getString(
                    R.string.dimo_photo_picker_complete_progress,
                    selected.size,
                    maxSelectCount
                )
        } else
            overlay.completeButtonTextView.text =
                context.getString(R.string.dimo_photo_picker_complete)
        // Dimming to 0.4 while nothing is selected changes appearance only, not clickability.
        if (selected.isNotEmpty())
            overlay.completeButtonTextView.alpha = 1f
        else
            overlay.completeButtonTextView.alpha = 0.4f
    }

    private fun updateOverlay() {
        val title = context.getString(
            R.string.dimo_photo_picker_preview_progress,
            currentIndex + 1,
            images.size
        )
        overlay.titleText = title
        // An index outside images leaves the box unchecked.
        overlay.checked = images.getOrNull(currentIndex)?.let { it in selected } ?: false
        updateCompleteButton()
    }

    private fun setCurrentIndex(index: Int) {
        // currentIndex starts at 0, so a first report of page 0 is skipped here and relies on the
        // render done in attach.
        if (currentIndex != index) {
            currentIndex = index
            updateOverlay()
        }
    }
}
