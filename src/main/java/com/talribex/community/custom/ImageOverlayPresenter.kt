/*
 * Adapts a PostImageOverlayView to the overlay framework. attachTo builds the view and binds it to
 * the post, the host then fetches it through getOverlayView and reports page changes through
 * onPositionChanged. Because imageOverlayView is lateinit, attachTo must run before either of
 * those, or they throw. Save-image requests go to the listener from setClickListener, and both
 * post changes and close taps dismiss the host's overlay dialog.
 */
package com.talribex.community.custom

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.talribex.community.post.PostTimelineFooterView
import com.talribex.community.service.model.PostTimelineBase
import overlay.OverlayHost
import overlay.OverlayPresenter

class ImageOverlayPresenter(
    private val post: PostTimelineBase?,
    private val footerListener: PostTimelineFooterView.PostBottomMenuViewListener?,
    private val initPosition: Int
) : OverlayPresenter {

    private var listener: ImageOverlayClickListener? = null

    private lateinit var imageOverlayView: PostImageOverlayView

    /**
     * The listener is read when a save happens, so it may be set before or after attachTo.
     */
    fun setClickListener(listener: ImageOverlayClickListener) {
        this.listener = listener
    }

    override fun onDragStateChanged(dragging: Boolean, finished: Boolean) {

    }

    override fun onDrag(moveX: Float, moveY: Float) {
        // Drag offsets are only logged at debug level and change nothing.
        Log.d("Hello", "moveX: $moveX, moveY: $moveY")
    }

    override fun getOverlayView(): View {
        return imageOverlayView
    }

    override fun onPositionChanged(from: Int, to: Int) {
        imageOverlayView.currentPosition = to
    }

    override fun attachTo(context: OverlayHost) {
        imageOverlayView = PostImageOverlayView(context.context)
        imageOverlayView.bindPost(post, footerListener)
        // The starting page is applied after bindPost so that it refers to the bound post's items.
        imageOverlayView.currentPosition = initPosition
        imageOverlayView.setImageOverlayViewListener(object : PostImageOverlayView.ImageOverlayViewListener {
            override fun onSaveImage(index: Int) {
                // onItemClicked takes an AppCompatActivity, so saves from any other host are ignored.
                if (context is AppCompatActivity)
                    // The save index is passed on unchanged as the item position.
                    listener?.onItemClicked(context, index)
            }

            override fun onSaveVideo(index: Int) {

            }

            override fun onPostChanged() {
                // If the host has no overlay dialog, nothing is dismissed.
                context.getOverlayDialog()?.dismiss()
            }

            override fun onCloseClicked() {
                context.getOverlayDialog()?.dismiss()
            }
        })
    }
}
