/*
 * Renders up to two child comments of a comment collection into two text views inside a rounded
 * panel, with a total label shown only when the total exceeds the slot count. setComments stores
 * the image listener, updates the total label, then fills each slot through renderComment or hides
 * it. renderComment builds one spannable: the prefixed username, the markdown or plain content, an
 * optional image span, and finally a clickable username span. Markdown links are sent to this
 * view's resolve, which drops them.
 */
package com.talribex.community.post.detail

import android.content.Context
import android.net.Uri
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.binding2.CommentCollectionChildrenViewBinding
import com.talribex.community.DeepLinkRouter
import com.talribex.community.R
import com.talribex.community.common.ClickableLinkMovementMethod
import com.talribex.community.common.configureMarkwon
import com.talribex.community.common.withUPrefix
import com.talribex.community.custom.setClickableSpanIfFound
import com.talribex.community.service.model.Comment
import com.talribex.community.timelineUri
import com.talribex.uikit.view.clipToRoundedOutline
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.LinkResolver
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import platform.DimensionUtils
import sh.tyy.tycore.common.ColoredClickableSpan

// Shows the first child comments of a collection, plus a total label when there are more than fit.
class CommentCollectionChildrenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), LinkResolver {
    /**
     * Called with a timeline URI derived from the image URL, the image URL itself, and this view's
     * root as the anchor view.
     */
    interface ImageClickListener {
        fun onImageClick(timelineUri: Uri, imageUrl: Uri, view: View?)
    }

    /**
     * The image span's lambda reads this field when tapped, so a click goes to the listener from
     * the latest setComments call, not the one current at render time.
     */
    private var listener: ImageClickListener? = null
    private val binding = CommentCollectionChildrenViewBinding.inflate(LayoutInflater.from(context), this)
    private val dustyBlueColor = ContextCompat.getColor(context, R.color.domo_static_dusty_blue)
    /**
     * Setting this view as the link resolver means taps on markdown links reach resolve below
     * instead of any default handler.
     */
    private val markwon = Markwon.builder(context).configureMarkwon(context, dustyBlueColor).usePlugin(object : AbstractMarkwonPlugin() {
        override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
            builder.linkResolver(this@CommentCollectionChildrenView)
        }
    }).build()
    /**
     * Slot order matches list order: comments[0] goes to the first view. The list size, two, is
     * also the threshold for showing the total label.
     */
    private val textViews = listOf(binding.commentTextView0, binding.commentTextView1)

    init {
        orientation = VERTICAL
        binding.root.clipToRoundedOutline(DimensionUtils.dpToPx(8))
        binding.root.setBackgroundResource(R.color.comment_children_bg)
        // A movement method is needed for the ClickableSpans in the text to receive taps.
        binding.commentTextView0.movementMethod = ClickableLinkMovementMethod.instance
        binding.commentTextView1.movementMethod = ClickableLinkMovementMethod.instance
    }

    override fun resolve(view: View, link: String) {
        // Do NOT allow comment links.
    }

    private fun renderComment(comment: Comment, view: TextView) {
        val username = comment.user.username.withUPrefix()
        val text = SpannableStringBuilder().apply {
            append("$username: ")
            val markdownContent = comment.markdownContent
            // Markdown content takes priority; plain content is used only when markdownContent is
            // null.
            if (markdownContent != null) {
                append(markwon.toMarkdown(markdownContent))
            } else {
                append(comment.content)
            }
            val domoImage = comment.image
            if (domoImage != null) {
                // The image span is appended after the content, and its lambda captures this
                // comment's image.
                append(CommentCheckImageSpans.buildCheckImageText(context, dustyBlueColor) {
                    listener?.onImageClick(domoImage.url.timelineUri, domoImage.url, binding.root)
                })
            }
        }.also {
            // Applied after the whole text is built, so the search finds the username text that
            // was appended at the start.
            it.setClickableSpanIfFound(username, UserLinkSpan(comment, dustyBlueColor))
        }
        view.text = text
    }

    fun setComments(comments: List<Comment>, total: Int, listener: ImageClickListener?) {
        this.listener = listener
        // Example: total 2 hides the label, and total 5 shows it with 5. This compares the total
        // argument, not comments.size.
        if (total <= textViews.size) {
            binding.totalTextView.isVisible = false
            // Clearing the text keeps a hidden label from holding a stale value.
            binding.totalTextView.text = null
        } else {
            binding.totalTextView.text = context.getString(R.string.comment_collection_child_total_format, total)
            binding.totalTextView.isVisible = true
        }
        textViews.forEachIndexed { index, textView ->
            val comment = comments.getOrNull(index)
            if (comment != null) {
                renderComment(comment, textView)
                textView.isVisible = true
            } else {
                textView.isVisible = false
                textView.text = null
            }
        }
    }

    /**
     * Opens the user summary for the comment's author when the username span is tapped.
     */
    class UserLinkSpan(private val comment: Comment, linkColor: Int) :
        ColoredClickableSpan(linkColor) {
        override fun onClick(widget: View) {
            DeepLinkRouter.showUserSummaryForView(widget, comment.user.uid)
        }
    }
}
