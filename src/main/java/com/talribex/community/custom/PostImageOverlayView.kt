/*
 * An overlay over an image or video viewer with a close button, a page counter, a save button and
 * a post bottom menu. bindPost assigns the post, which fills the bottom menu and decides whether
 * the counter shows. currentPosition then writes the counter text from that post's image count, so
 * the post should be bound before positions are set. Saving goes through ImageOverlayViewListener,
 * either directly for images or through a bottom sheet offering image or MP4 when the post has a
 * video. System bar insets pad the top and bottom menus.
 */
package com.talribex.community.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.ui.binding2.DomoImageOverlayViewBinding
import app.ui.binding2.DomoImagePlayerSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talribex.community.R
import com.talribex.community.post.PostDisplayMode
import com.talribex.community.post.PostTimelineFooterView
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.timeline.ModerationAction
import com.talribex.uikit.view.clipToBoundsOutline
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class PostImageOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Callbacks supplied by the host through setImageOverlayViewListener. Every click that would
     * call them does nothing while the listener is null.
     */
    interface ImageOverlayViewListener {
        fun onCloseClicked()

        fun onPostChanged()

        fun onSaveImage(position: Int)

        fun onSaveVideo(position: Int)
    }

    /**
     * The click lambdas read post, currentPosition and the listener at click time, so they see
     * values assigned after this inflation.
     */
    private val binding =
        DomoImageOverlayViewBinding.inflate(LayoutInflater.from(context), this, true).apply {
            bottomMenu.isImageOverlayViewMenu = true
            saveButton.clipToBoundsOutline()

            closeButton.setDebouncedClickListener {
                imageOverlayViewListener?.onCloseClicked()
            }
            // A post with a video asks which format to save; otherwise the current image is saved
            // at once. Nothing happens while no position is set.
            saveButton.setDebouncedClickListener {
                if (post?.video != null) {
                    showSaveDialog()
                } else {
                    currentPosition?.let {
                        imageOverlayViewListener?.onSaveImage(it)
                    }
                }
            }
        }

    private fun showSaveDialog() {
        val ctx = context ?: return
        val dialog = BottomSheetDialog(ctx)
        val dialogBinding =
            DomoImagePlayerSheetBinding.inflate(LayoutInflater.from(ctx))
        dialogBinding.saveImageButton.setDebouncedClickListener {
            currentPosition?.let {
                imageOverlayViewListener?.onSaveImage(it)
                dialog.dismissSafely()
            }
        }
        dialogBinding.saveToMp4Button.setDebouncedClickListener {
            currentPosition?.let {
                imageOverlayViewListener?.onSaveVideo(it)
                dialog.dismissSafely()
            }
        }
        dialogBinding.cancelButton.setOnClickListener {
            dialog.dismissSafely()
        }
        dialog.setContentView(dialogBinding.root)

        // Makes the sheet container that setContentView created transparent, so the inflated
        // layout's own background shows. This only works after setContentView, once the parent
        // exists.
        try {
            val bottomSheet = dialogBinding.root.parent as? ViewGroup
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        dialog.showSafely()
    }

    private var position: Int? = null

    /**
     * Setting a value refreshes the counter with a 1-based index: position 0 with 3 images shows 1
     * and 3. Setting null keeps the old text but clears the stored position.
     */
    var currentPosition: Int?
        get() = position
        set(value) {
            value?.let {
                binding.pageDetailText.text =
                    context.getString(R.string.images_progress_text, it + 1, post?.images?.size ?: 0)
            }
            position = value
        }

    /**
     * The counter shows only for posts with two or more images; a null post or a single image
     * hides it.
     */
    private var post: PostTimelineBase? = null
        set(value) {
            binding.bottomMenu.setData(value)
            value?.let {
                if ((it.images?.size ?: 0) >= 2) {
                    binding.pageDetailText.isVisible = true
                } else {
                    binding.pageDetailText.isGone = true
                }
            } ?: run {
                binding.pageDetailText.isGone = true
            }
            field = value
        }

    private var imageOverlayViewListener: ImageOverlayViewListener? = null

    fun setImageOverlayViewListener(listener: ImageOverlayViewListener?) {
        imageOverlayViewListener = listener
    }

    fun bindPost(
        post: PostTimelineBase?,
        listener: PostTimelineFooterView.PostBottomMenuViewListener?
    ) {
        // Assigning through the property runs its setter, which updates the bottom menu and the
        // counter's visibility.
        this.post = post
        listener?.let {
            // Wraps the caller's listener so votes are always tagged with IMAGE_VIEWER and the
            // returned post refreshes this menu; the source and callback passed in are not used.
            binding.bottomMenu.setPostBottomMenuViewListener(object : PostTimelineFooterView.PostBottomMenuViewListener {
                override fun onVote(direction: VoteDirection, postId: String, source: PostDisplayMode, callback: ((PostTimelineBase) -> Unit)?) {
                    listener.onVote(direction, postId, PostDisplayMode.IMAGE_VIEWER) { newPost -> binding.bottomMenu.setData(newPost) }
                }

                override fun onCommentClick(postId: String) {
                    listener.onCommentClick(postId)
                    // Opening comments also tells the overlay's listener that the post changed.
                    imageOverlayViewListener?.onPostChanged()
                }

                override fun onShare(postId: String) {
                }

                override fun onTimelineItemClick(item: ModerationAction, base: PostTimelineBase?) {

                }
            })
        } ?: run {
            // Without a listener the bottom menu is hidden entirely.
            binding.bottomMenu.visibility = View.GONE
        }
    }


    /**
     * The top menu is padded by the top system bar inset and the bottom menu by the bottom inset,
     * with zero padding when insets are null.
     */
    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        (insets?.let { WindowInsetsCompat.toWindowInsetsCompat(it)
            .getInsets(WindowInsetsCompat.Type.systemBars()) }).let {
            binding.topMenu.setPadding(0, it?.top ?: 0, 0, 0)
            binding.bottomMenu.setPadding(0, 0, 0, it?.bottom ?: 0)
        }
        return super.onApplyWindowInsets(insets)
    }
}
