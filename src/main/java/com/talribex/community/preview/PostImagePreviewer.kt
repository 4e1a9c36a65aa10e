/*
 * Supplies the overlay drawn over a photo preview screen for a post's media, built as a
 * PostImageOverlayView bound to the post and footer listener. The preview activity calls attach
 * first, which creates the view; overlayView and onPageChanged then use it, and paging keeps the
 * overlay's current position in step with the shown page. Save requests go to the optional action
 * listener together with the activity, and a post change or a close tap finishes the activity.
 */
package com.talribex.community.preview

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import com.talribex.community.custom.PostImageOverlayView
import com.talribex.community.post.PostTimelineFooterView
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.photopicker.preview.PreviewActivity
import com.talribex.photopicker.preview.PreviewOverlay

@StabilityInferred(parameters = 0)
class PostImagePreviewer(
    private val post: PostTimelineBase?,
    private val footerListener: PostTimelineFooterView.PostBottomMenuViewListener?,
    private val initPosition: Int
) : PreviewOverlay {

    interface PreviewActionListener {
        fun onSaveImage(activity: AppCompatActivity, position: Int)
        fun onSaveVideo(activity: AppCompatActivity, position: Int)
    }

    /**
     * Read when a save event fires, not at attach time, so it may be set before or after attach;
     * while it is null, save taps do nothing.
     */
    private var listener: PreviewActionListener? = null

    fun setActionListener(listener: PreviewActionListener) {
        this.listener = listener
    }

    override val overlayView: View
        get() {
            return imageOverlayView
        }

    override fun onBarsToggled(visible: Boolean, animated: Boolean) {

    }

    override fun onPageChanged(oldPosition: Int, newPosition: Int) {
        imageOverlayView.currentPosition = newPosition
    }

    override fun onSwipeOffset(offsetX: Float, offsetY: Float) {

    }

    /**
     * Set only in attach; reading overlayView or changing pages before attach throws because the
     * lateinit is still uninitialized.
     */
    private lateinit var imageOverlayView: PostImageOverlayView

    override fun attach(context: PreviewActivity) {
        imageOverlayView = PostImageOverlayView(context).apply {
            bindPost(post, footerListener)
            this.currentPosition = initPosition
            setImageOverlayViewListener(object : PostImageOverlayView.ImageOverlayViewListener {
                override fun onSaveImage(position: Int) {
                    listener?.onSaveImage(context, position)
                }

                override fun onPostChanged() {
                    context.finish()
                }

                override fun onCloseClicked() {
                    context.finish()
                }

                override fun onSaveVideo(position: Int) {
                    listener?.onSaveVideo(context, position)
                }

            })
        }
    }
}
