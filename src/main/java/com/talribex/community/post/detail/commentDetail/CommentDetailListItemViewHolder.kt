/*
 * Binds one comment into a reusable row. The text is rendered with Markwon, and this holder acts
 * as the link resolver, so tapped links go through UrlRouter. An optional image is loaded with
 * Glide into a box sized beforehand by CommentListFragment.calculateImageSize, and the header and
 * footer views get the comment collection and the listener. A comment that replies to someone
 * other than the highlighted comment gets a prefix whose username opens that user's summary.
 * Because rows are recycled, each branch resets the visibility, margins and drawables that the
 * other branch sets.
 */
package com.talribex.community.post.detail.commentDetail

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.CommentDetailListItemViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.talribex.community.DeepLinkRouter
import com.talribex.community.R
import com.talribex.community.UrlRouter
import com.talribex.community.common.ClickableLinkMovementMethod
import com.talribex.community.common.configureMarkwon
import com.talribex.community.common.findNavController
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
import sh.tyy.tycore.common.setDebouncedClickListener

class CommentDetailListItemViewHolder(private val binding: CommentDetailListItemViewBinding)
    : RecyclerView.ViewHolder(binding.root), LinkResolver {

    /**
     * A single Markwon instance is built per holder and reused on every bind; the plugin registers
     * this holder as the link resolver, so link taps reach resolve.
     */
    private val markwon: Markwon = Markwon.builder(itemView.context)
        .configureMarkwon(itemView.context, ContextCompat.getColor(itemView.context, R.color.domo_static_dusty_blue))
        .usePlugin(object : AbstractMarkwonPlugin() {
            override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                builder.linkResolver(this@CommentDetailListItemViewHolder)
            }
        })
        .build()

    init {
        // The rounded 4dp outline doesn't depend on the bound comment, so it is applied once when
        // the holder is created.
        binding.commentImageContainerView.clipToRoundedOutline(DimensionUtils.dpToPx(4))
    }

    override fun resolve(view: View, link: String) {
        // 点击的时候跳转到链接对应的页面
        UrlRouter.route(link, view.context, view.findNavController())
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bind(
        comment: Comment?,
        listener: CommentDetailListAdapter.CommentDetailListener?,
        showModerate: Boolean,
        highlightCommentId: String?,
        // 隐藏分隔线
        hideSeparator: Boolean
    ) {
        // This is null when no comment is given; the header and footer views then receive null.
        val commentCollection = comment?.toCommentCollection()
        binding.contentView.movementMethod = ClickableLinkMovementMethod.instance

        /**
         * 更新内容的布局
         * 如果没有文字内容和图片，则隐藏内容并调整图片容器的边距
         */
        if (comment?.content.isNullOrEmpty() && comment?.markdownContent.isNullOrEmpty()
            && comment?.image == null
        ) {
            // Both branches set all four margins, so a recycled row never keeps the other branch's
            // offsets. With no text, the image container moves up by 24dp.
            binding.contentView.isVisible = false
            (binding.commentImageContainerView.layoutParams as ViewGroup.MarginLayoutParams).run {
                setMargins(DimensionUtils.dpToPx(64), -DimensionUtils.dpToPx(24), 0, 0)
                binding.commentImageContainerView.layoutParams = this
            }
        } else {
            binding.contentView.isVisible = true
            (binding.commentImageContainerView.layoutParams as ViewGroup.MarginLayoutParams).run {
                setMargins(DimensionUtils.dpToPx(64), DimensionUtils.dpToPx(4), 0, 0)
                binding.commentImageContainerView.layoutParams = this
            }
        }

        // The footer flags are set before bind; the comment button is always hidden in this list.
        binding.commentFooterView.setShowModerate(showModerate)
        binding.commentFooterView.setShowCommentButton(false)
        binding.headerView.bindCollection(commentCollection, listener, showModerate)
        binding.commentFooterView.bind(commentCollection, listener)
        binding.separator.isVisible = !hideSeparator

        val imageRes = comment?.image
        // The Glide target is only used as a marker: a non-null value means an image was bound,
        // and null triggers the reset below.
        val imageTarget: ViewTarget<*, *>? = if (imageRes != null) {
            binding.commentImageView.setDebouncedClickListener {
                // The thumbnail uri is derived from the same url that is passed as the original.
                listener?.onImageClick(imageRes.url.timelineUri, imageRes.url, it)
            }
            binding.longPictureFlag.isVisible = imageRes.isLongPicture()

            binding.commentImageContainerView.isVisible = true
            // The footer sits 12dp below an image; without an image its margin is reset to 0.
            binding.commentFooterView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(0, DimensionUtils.dpToPx(12), 0, 0)
            }
            binding.commentImageView.updateLayoutParams<ViewGroup.LayoutParams> {
                // The view is sized before loading, so the row height doesn't wait for the bitmap;
                // centerCrop fills that fixed box.
                val size = CommentListFragment.calculateImageSize(imageRes)
                width = size.width
                height = size.height
            }

            Glide.with(itemView.context)
                .load(imageRes.url.timelineUri)
                .centerCrop()
                .into(binding.commentImageView)
        } else {
            null
        }

        imageTarget ?: run {
            // Clearing the drawable keeps a recycled row from showing the previous comment's
            // image.
            binding.commentImageView.setImageDrawable(null)
            binding.commentImageContainerView.isVisible = false
            binding.commentFooterView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(0, 0, 0, 0)
            }
        }

        /**
         * Item的点击
         */
        itemView.setDebouncedClickListener {
            // A row tap reports the comment id for replying; without a comment or id it does
            // nothing.
            comment?.id?.let { listener?.onReplyClick(it) }
        }

        // 去掉点击链接时的高亮背景
        binding.contentView.highlightColor = Color.TRANSPARENT

        val replyText = itemView.context.getString(R.string.reply)
        // 被回复的用户名
        val replyToUsername = comment?.replyToUser?.username?.withUPrefix() ?: ""

        run {
            // 当前评论是回复他人评论时，需要将原用户名和评论绑定显示
            if (comment?.replyCommentId != null && comment.replyCommentId != highlightCommentId) {
                val sb = SpannableStringBuilder(replyText + " " + replyToUsername + " : ")
                val markdownContent = comment.markdownContent
                // Markdown, when present, is rendered to spans and appended after the prefix;
                // otherwise the plain content follows the prefix.
                if (markdownContent == null || sb.append(markwon.toMarkdown(markdownContent)) == null) {
                    sb.append(comment.content)
                }
                // 点击原用户，进入用户主页
                sb.setClickableSpanIfFound(replyToUsername, object : ColoredClickableSpan(ContextCompat.getColor(itemView.context, R.color.domo_static_dusty_blue)) {
                    override fun onClick(widget: View) {
                        comment.replyToUser?.let {
                            DeepLinkRouter.showUserSummaryForView(widget, it.uid)
                        }
                    }
                })
                binding.contentView.text = sb
                // Leaves the run block, so the plain rendering below doesn't overwrite the
                // prefixed text.
                return@run
            }
            val markdownContent = comment?.markdownContent
            // Without markdown the plain content is set directly, or an empty string when there is
            // no comment.
            if (markdownContent != null) {
                markwon.setMarkdown(binding.contentView, markdownContent)
            } else {
                binding.contentView.text = comment?.content ?: ""
            }
        }
    }
}
