/*
 * Shows one notification as a card with the community icon and name, the post's first image when
 * there is one, and a line of tappable text whose layout depends on the notification type.
 * bindNotification fills all of these on each call, so the same card can be bound again. Tapped
 * text goes through one of four span classes: the title and comment body open linkUrl as a deep
 * link, and user names open a user summary. Links inside rendered comment markdown are sent to
 * resolve instead. A tap on the comment-image text reaches whatever listener is set at the time of
 * the tap, so setListener can be called before or after binding.
 */
package com.talribex.community.notification

import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.talribex.community.DeepLinkRouter
import com.talribex.community.R
import com.talribex.community.UrlRouter
import com.talribex.community.common.ClickLinkMovementMethod
import com.talribex.community.common.configureMarkwon
import com.talribex.community.common.findNavController
import com.talribex.community.common.withDPrefix
import com.talribex.community.common.withUPrefix
import com.talribex.community.custom.setClickableSpan
import com.talribex.community.custom.setClickableSpanIfFound
import com.talribex.community.loadSubdomoIcon
import com.talribex.community.navigateToCommunityDetail
import com.talribex.community.post.detail.CommentCheckImageSpans
import com.talribex.community.service.model.DomoNotificationComment
import com.talribex.community.service.model.DomoNotificationPost
import com.talribex.community.service.model.DomoNotificationType
import com.talribex.community.service.model.SimpleCommunity
import com.talribex.community.service.model.SimpleUser
import com.talribex.community.timelineUri
import com.talribex.community.toUriOrNull
import com.talribex.uikit.view.clipToRoundedOutline
import app.ui.binding2.NotificationCardBinding
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.LinkResolver
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import platform.DimensionUtils
import sh.tyy.tycore.common.ColoredClickableSpan
import sh.tyy.tycore.common.setDebouncedClickListener

class NotificationCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LinkResolver {

    /**
     * Passing true attaches the inflated card to this ConstraintLayout, so the layout's views are
     * direct children of this view.
     */
    private val binding = NotificationCardBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * mentionColor marks user names and the image link; textColor is given to the title and body
     * spans so they look like plain text but can still be tapped.
     */
    private val mentionColor = ContextCompat.getColor(context, R.color.domo_static_dusty_blue)
    private val textColor = ContextCompat.getColor(context, R.color.domo_primary_text_color)

    /**
     * This Markwon instance is built once per card. The plugin makes this view the link resolver,
     * so a tap on a link in rendered markdown calls resolve below.
     */
    private val markdown = Markwon.builder(context)
        .configureMarkwon(context)
        .usePlugin(
            object : AbstractMarkwonPlugin() {
                override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                    builder.linkResolver(this@NotificationCardView)
                }
            }
        )
        .build()

    init {
        binding.root.clipToRoundedOutline(DimensionUtils.dp(8))
        binding.subdomoIconImageView.clipToRoundedOutline(DimensionUtils.dp(4))
        binding.postImageView.clipToRoundedOutline(DimensionUtils.dp(4))
        
        // The spans set on replyTextView only receive taps with a link movement method installed.
        binding.replyTextView.movementMethod = ClickLinkMovementMethod.getInstance()
    }

    /**
     * Routes links from rendered markdown through UrlRouter, using the navigation controller found
     * from the tapped view.
     */
    override fun resolve(view: View, link: String) {
        UrlRouter.route(link, view.context, view.findNavController())
    }

    fun bindNotification(
        type: DomoNotificationType?,
        comment: DomoNotificationComment?,
        post: DomoNotificationPost?,
        subdomo: SimpleCommunity,
        linkUrl: String?
    ) {

        Glide.with(context)
            .loadSubdomoIcon(subdomo.smallIcon)
            .into(binding.subdomoIconImageView)


        // Tapping either the name or the icon opens the same community detail, and nothing happens
        // if no navigation controller is found.
        binding.subdomoNameTextView.text = subdomo.name.withDPrefix()
        
        // 社区点击跳转
        binding.subdomoNameTextView.setDebouncedClickListener {
            findNavController()?.navigateToCommunityDetail(subdomo.id)
        }
        
        binding.subdomoIconImageView.setDebouncedClickListener {
            findNavController()?.navigateToCommunityDetail(subdomo.id)
        }

        // Only the first image is shown. The view is hidden when the post is null or has no
        // images, and it is set both ways so an earlier bind's image is not left visible.
        post?.images?.firstOrNull()?.let {
            binding.postImageView.isVisible = true
            Glide.with(context)
                .load(it.url)
                .placeholder(R.color.domo_loading_color)
                .into(binding.postImageView)
        } ?: run {
            binding.postImageView.isVisible = false
        }

        // A null type or any other type leaves replyTextView as the previous bind left it.
        when (type) {
            // 主贴的评论和主贴的赞
            DomoNotificationType.COMMENT, DomoNotificationType.VOTE_POST -> {
                // A null post gives an empty, unclickable line; otherwise the span is placed on
                // the title text.
                val spannable = SpannableString(post?.title ?: "")

                if (post != null) {
                    spannable.setClickableSpan(
                        post.title,
                        TitleLinkSpan(
                            linkUrl = linkUrl,
                            view = this@NotificationCardView,
                            linkColor = textColor,
                        )
                    )
                }


                binding.replyTextView.text = spannable
            }
            // 楼中楼的评论和楼层的赞
            DomoNotificationType.REPLY_COMMENT, DomoNotificationType.VOTE_COMMENT -> {
                val name = comment?.user?.username?.withUPrefix()
                val replyToName = comment?.replyToUser?.username?.withUPrefix()
                // The header reads "<name> <reply string> <replyToName>:" when there is a reply
                // target, and "<name>:" when there is not.
                val spannable = if (comment?.replyToUser != null) {
                    SpannableStringBuilder("$name ${context.getString(R.string.reply)} $replyToName:")
                } else {
                    SpannableStringBuilder("$name:")
                }
                val commentContentRendered = comment?.markdownContent?.let {
                    markdown.toMarkdown(it)
                }

                // The rendered markdown is used first, then the raw content, then an empty string.
                val content = commentContentRendered ?: (comment?.content ?: "")

                // With an image, the check-image text goes straight after the colon and the
                // content follows it directly. Without one, a single space separates header and
                // content.
                if (comment?.image != null) {
                    spannable.append(
                        CommentCheckImageSpans.buildCheckImageText(
                            context = context,
                            linkColor = mentionColor,
                            onClick = {
                                listener?.onImageClick(
                                    previewUri = comment.image.url.timelineUri,
                                    originalUri = comment.image.url,
                                    view = binding.root
                                )
                            }
                        )
                    )
                    spannable.append(content)
                } else {
                    spannable.append(" ")
                    spannable.append(content)
                }

                // The author span is set before the reply-target span, and each is placed on that
                // user's prefixed name within the built text.
                if (comment?.user != null) {
                    spannable.setClickableSpanIfFound(comment.user.username.withUPrefix(), AuthorMentionSpan(comment.user, mentionColor))
                }
                if (comment?.replyToUser != null) {
                    spannable.setClickableSpanIfFound(comment.replyToUser.username.withUPrefix(), ReplyMentionSpan(comment.replyToUser, mentionColor))
                }

                // Makes the comment body open linkUrl, matching on the text of content as it was
                // appended.
                if (comment != null) {
                    spannable.setClickableSpanIfFound(
                        content.toString(),
                        ContentLinkSpan(
                            linkUrl = linkUrl,
                            view = this@NotificationCardView,
                            linkColor = textColor,
                        )
                    )
                }

                binding.replyTextView.text = spannable
            }
            else -> {}
        }
    }


    /**
     * The listener is only used by the check-image click in bindNotification.
     */
    private var listener: ImageClickListener?  = null

    fun setListener(listener: ImageClickListener) {
        this.listener = listener
    }

    interface ImageClickListener {
        /**
         * previewUri is the image URL's timelineUri and originalUri is the URL itself; view is the
         * card's root.
         */
        fun onImageClick(previewUri: Uri, originalUri: Uri, view: View?)
    }

    class TitleLinkSpan(
        private val linkUrl: String?,
        private val view: View,
        linkColor: Int
    ) : ColoredClickableSpan(linkColor) {

        /**
         * Nothing happens if linkUrl is null, does not parse as a URI, or no navigation controller
         * is found from the view.
         */
        override fun onClick(widget: View) {
            linkUrl?.toUriOrNull()?.let { uri ->
                view.findNavController()?.let { navController ->
                    DeepLinkRouter.handleUri(uri, navController)
                }
            }
        }
    }

    class AuthorMentionSpan(
        private val user: SimpleUser,
        linkColor: Int
    ) : ColoredClickableSpan(linkColor) {
        /**
         * Opens the summary for the comment's author, looked up by uid from the tapped widget.
         */
        override fun onClick(widget: View) {
            DeepLinkRouter.showUserSummaryForView(widget, uid = user.uid)
        }
    }

    class ReplyMentionSpan(
        private val user: SimpleUser,
        linkColor: Int
    ) : ColoredClickableSpan(linkColor) {
        /**
         * Behaves the same as AuthorMentionSpan, but it is built from the reply target's user.
         */
        override fun onClick(widget: View) {
            DeepLinkRouter.showUserSummaryForView(widget, uid = user.uid)
        }
    }

    class ContentLinkSpan(
        private val linkUrl: String?,
        private val view: View,
        linkColor: Int
    ) : ColoredClickableSpan(linkColor) {

        /**
         * Behaves the same as TitleLinkSpan.onClick, so a tap on the body and a tap on the title
         * lead to the same place.
         */
        override fun onClick(widget: View) {
            linkUrl?.toUriOrNull()?.let { uri ->
                view.findNavController()?.let { navController ->
                    DeepLinkRouter.handleUri(uri, navController)
                }
            }
        }
    }
}
