/*
 * Shows one comment's body, with an optional image, content that is either markdown or plain text,
 * and the header and footer views exposed for callers to set up. Markwon is built in init with
 * this view as its link resolver, so every tapped link in rendered markdown comes back to resolve
 * and goes to UrlRouter with this view's nav controller. The markdownText and titleText setters
 * both write the same text view, so whichever was set last is what shows. Image taps go to
 * onClickImage with the image uri.
 */
package com.talribex.community.post.detail.commentDetail

import android.content.Context
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.talribex.community.R
import com.talribex.community.UrlRouter
import com.talribex.community.common.configureMarkwon
import com.talribex.community.common.findNavController
import com.talribex.community.post.ImagesPlayerView
import com.talribex.community.service.model.DomoImage
import com.talribex.community.timelineUri
import com.talribex.community.userDetail.UserInfoHeaderView
import app.ui.binding2.CommentDetailViewBinding
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.LinkResolver
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import sh.tyy.tycore.common.setDebouncedClickListener
import kotlin.jvm.JvmOverloads

class CommentDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), LinkResolver {

    private val binding = CommentDetailViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Assigned in init; the empty defaults of markdownText and titleText do not call their
     * setters, so it is never read before it is built.
     */
    private val markdown: Markwon

    var image: DomoImage? = null
        set(value) {
            field = value

            // The container's aspect ratio comes from ImagesPlayerView.computeSizeKey on a list
            // holding just this image, and the long-picture flag shows only when isLongPicture()
            // is true.
            if (value != null) {
                binding.commentImageContainerView.visibility = View.VISIBLE
                Glide.with(context).load(value.url).into(binding.commentImageView)

                val param = binding.commentImageContainerView.layoutParams as ConstraintLayout.LayoutParams
                param.dimensionRatio =
                    ImagesPlayerView.computeSizeKey(listOf(value))
                binding.commentImageContainerView.layoutParams = param

                binding.longPictureFlagView.visibility = if (value.isLongPicture()) View.VISIBLE else View.GONE
            } else {
                // Clearing the drawable keeps a previously loaded image from staying in the view.
                binding.commentImageContainerView.visibility = View.GONE
                binding.commentImageView.setImageDrawable(null)
            }
        }

    /**
     * Receives the image's timelineUri, the image uri itself and the tapped view.
     */
    var onClickImage: ((fullUri: Uri?, uri: Uri, view: View) -> Unit)? = null

    var markdownText: String = ""
        set(value) {
            field = value
            markdown.setMarkdown(binding.contentTextView, value)
            // An empty string hides the text view instead of leaving a blank line.
            binding.contentTextView.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
        }

    var titleText: String = ""
        set(value) {
            field = value
            // Plain text, bypassing Markwon, so its links are not resolved through this view.
            binding.contentTextView.text = value
            binding.contentTextView.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
        }

    val bottomMenu: CommentDetailFooterView get() = binding.commentDetailBottomMenu
    val topMenu: UserInfoHeaderView get() = binding.commentTopMenu

    init {
        markdown = Markwon.builder(context)
            .configureMarkwon(
                context,
                ContextCompat.getColor(context, R.color.domo_static_dusty_blue)
            )
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                    // Makes resolve below handle each link in rendered markdown.
                    builder.linkResolver(this@CommentDetailView)
                }
            })
            .build()

        setBackgroundResource(R.color.domo_background)

        binding.commentImageView.setDebouncedClickListener {
            // Does nothing when no image or no callback is set.
            image?.url?.let { url -> onClickImage?.invoke(url.timelineUri, url, it) }
        }

        // Without this movement method the link spans in the text view would not respond to taps.
        binding.contentTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun resolve(view: View, link: String) {
        // The nav controller is looked up from the tapped view.
        UrlRouter.route(link, view.context, view.findNavController())
    }
}
