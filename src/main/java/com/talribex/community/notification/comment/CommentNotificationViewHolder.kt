/*
 * Binds one comment or reply notification into a list row: avatar, name, relative time, unread
 * dot, the shared notification card and a description built from spans. The context menu is
 * registered once in init, while bind stores the delete callback it reads and replaces every click
 * handler each time the row is reused. Markdown bodies are rendered by a Markwon instance whose
 * link resolver is this holder, so tapped links go through resolve to UrlRouter. For REPLY_COMMENT
 * the description opens with the reply label and the replied-to username, which gets a clickable
 * span afterwards. For COMMENT it holds only an optional image marker and the body, and other
 * types leave the description as it was.
 */
package com.talribex.community.notification.comment

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.ContextMenu
import android.view.ContextMenu.ContextMenuInfo
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.CommentNotificationViewHolderBinding
import com.bumptech.glide.Glide
import com.talribex.community.DateFormatter
import com.talribex.community.DeepLinkRouter
import com.talribex.community.R
import com.talribex.community.UrlRouter
import com.talribex.community.custom.appendWithSpan
import com.talribex.community.loadUserAvatar
import com.talribex.community.notification.NotificationCardView
import com.talribex.community.post.detail.CommentCheckImageSpans
import com.talribex.community.service.model.DomoCommentNotification
import com.talribex.community.service.model.DomoNotificationPost
import com.talribex.community.service.model.DomoNotificationType
import com.talribex.community.timelineUri
import com.talribex.community.toUriOrNull
import com.talribex.community.common.ClickLinkMovementMethod
import com.talribex.community.common.configureMarkwon
import com.talribex.community.common.findNavController
import com.talribex.community.common.withUPrefix
import com.talribex.uikit.view.clipToBoundsOutline
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.LinkResolver
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import sh.tyy.tycore.common.ColoredClickableSpan
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * Acts as its own Markwon LinkResolver, so link taps inside rendered markdown reach resolve with
 * the clicked view.
 */
class CommentNotificationViewHolder(
    val binding: CommentNotificationViewHolderBinding,
    private val listener: NotificationCardView.ImageClickListener,
) : RecyclerView.ViewHolder(binding.root), LinkResolver {
    /**
     * Colours the image-check marker and the clickable mention of the replied-to user.
     */
    private val accentColor: Int =
        ContextCompat.getColor(itemView.context, R.color.domo_static_dusty_blue)

    /**
     * Colours the clickable spans placed before the image marker, which open the notification's
     * url.
     */
    private val textColor =
        ContextCompat.getColor(itemView.context, R.color.domo_text_black_and_white)
    /**
     * Written by each bind call and read by the context menu set up once in init; when null,
     * choosing delete does nothing.
     */
    private var onDeleteListener: ((index: Int) -> Unit)? = null

    /**
     * Built once per holder and reused for every bind; only markdownDescription passes through it.
     */
    private val markwon: Markwon =
        Markwon.builder(itemView.context).configureMarkwon(
            itemView.context,
            ContextCompat.getColor(
                itemView.context,
                R.color.domo_static_dusty_blue
            )
        )
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                    // Makes every link in rendered markdown call resolve on this holder.
                    builder.linkResolver(this@CommentNotificationViewHolder)
                }
            })
            .build()

    init {
        binding.cardView.setListener(listener)
        binding.redDotView.clipToBoundsOutline()
        // Set once here because each bound description carries clickable spans (image marker,
        // mention, markdown links) that need a movement method to react to taps.
        binding.descriptionTextView.movementMethod = ClickLinkMovementMethod.getInstance()

        // Runs each time the menu opens, adding a single delete item whose click passes the row's
        // position to the current onDeleteListener and returns true to mark the click as handled.
        binding.root.setOnCreateContextMenuListener { menu: ContextMenu, _: View, _: ContextMenuInfo? ->
            val deleteItem =
                menu.add(itemView.context.getString(R.string.delete_text))
            deleteItem.setOnMenuItemClickListener {
                // absoluteAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder has no
                // adapter position, and that value is passed on as is.
                onDeleteListener?.invoke(this.absoluteAdapterPosition)
                true
            }
        }
    }

    override fun resolve(view: View, link: String) {
        // The nav controller comes from the view that was tapped.
        UrlRouter.route(uriString = link, context = view.context, navController = view.findNavController())
    }

    fun bind(
        commentNotification: DomoCommentNotification,
        onDeleteListener: ((index: Int) -> Unit)?,
        onClickReply: (post: DomoNotificationPost, commentId: String) -> Unit,
    ) {
        // Replaced on every bind so a recycled row reports deletes to the callback of the item it
        // now shows.
        this.onDeleteListener = onDeleteListener
        // Opens the notification url through DeepLinkRouter; a missing or unparsable url or no nav
        // controller means nothing happens, and any exception thrown on the way is caught and
        // dropped.
        binding.root.setDebouncedClickListener {
            try {
                val uri = commentNotification.url?.toUriOrNull()
                if (uri != null) DeepLinkRouter.handleUri(
                    uri,
                    itemView.findNavController() ?: return@setDebouncedClickListener
                )
            } catch (e: Exception) {
            }
        }

        // Needs the notification's post; without one the tap returns early and onClickReply is not
        // called.
        binding.replyButton.setDebouncedClickListener {
            onClickReply.invoke(
                commentNotification.post ?: return@setDebouncedClickListener,
                commentNotification.commentId
            )
        }
        // The dot shows only while the notification is unread.
        binding.redDotView.isVisible = !commentNotification.read
        val glide =
            Glide.with(itemView.context)

        val user = commentNotification.user
        glide.loadUserAvatar(user?.avatarIcon)
            .into(binding.userAvatarImageView)
        binding.userAvatarImageView.setDebouncedClickListener {
            // The user is read again at click time, and the tap is ignored when there is none.
            val clickedUser = commentNotification.user
            if (clickedUser != null) DeepLinkRouter.showUserSummaryForView(it, clickedUser.uid)
        }

        // The username is shown in its withUPrefix form, the same form used for the mention below
        // so the span lengths match.
        binding.userNameTextView.text = user?.username?.withUPrefix()
        binding.userNameTextView.setDebouncedClickListener {
            val clickedUser = commentNotification.user
            if (clickedUser != null) DeepLinkRouter.showUserSummaryForView(it, clickedUser.uid)
        }

        binding.createTimeTextView.text =
            commentNotification.publishDate.let {
                DateFormatter.formatRelativeTime(
                    itemView.context,
                    it
                )
            }

        // The card gets the type, replied comment, post, subdomo and url, independent of which
        // description branch runs below.
        binding.cardView.bindNotification(
            type = commentNotification.type,
            comment = commentNotification.replyComment,
            post = commentNotification.post,
            subdomo = commentNotification.subdomo,
            linkUrl = commentNotification.url
        )

        when (commentNotification.type) {
            DomoNotificationType.REPLY_COMMENT -> {
                // Uses the Markwon-rendered markdownDescription when present, otherwise the plain
                // description.
                val markwonBody =
                    commentNotification.markdownDescription?.let { markwon.toMarkdown(it) }
                        ?: commentNotification.description

                val spanBuilder: SpannableStringBuilder
                val replyComment = commentNotification.replyComment
                val rcUser = replyComment?.user
                // With a replied-to user, the text begins with the reply label, a space, the
                // prefixed username and a colon, the layout the mention span below relies on.
                if (rcUser != null) {
                    spanBuilder =
                        SpannableStringBuilder(
                            itemView.context.getString(R.string.reply) + " " + rcUser.username
                                .withUPrefix() + ":"
                        )

                    // With an image, a clickable span opening the notification url goes first,
                    // then the check-image marker, whose tap passes the image url and its
                    // timelineUri to the image listener.
                    val replyImage = commentNotification.image
                    if (replyImage != null) {
                        spanBuilder.appendWithSpan(
                            " ",
                            object : ColoredClickableSpan(textColor) {
                                override fun onClick(widget: View) {
                                    DeepLinkRouter.handleUri(
                                        commentNotification.url?.toUriOrNull() ?: return,
                                        itemView.findNavController() ?: return
                                    )
                                }
                            }
                        )
                        spanBuilder.append(
                            CommentCheckImageSpans.buildCheckImageText(
                                itemView.context,
                                accentColor
                            ) {
                                listener.onImageClick(
                                    replyImage.url.timelineUri,
                                    replyImage.url,
                                    itemView
                                )
                            }
                        )
                        if (spanBuilder.append(markwonBody) == null) {
                            spanBuilder.append(" ")
                            spanBuilder.append(markwonBody)
                        }
                    } else {
                        // Without an image a single space separates the colon from the body.
                        spanBuilder.append(" ")
                        spanBuilder.append(markwonBody)
                    }
                } else {
                    // Without a replied-to user there is no prefix; the text is just the optional
                    // image marker and the body.
                    spanBuilder = SpannableStringBuilder()
                    val image = commentNotification.image
                    if (image != null) {
                        spanBuilder.appendWithSpan(
                            spanBuilder.toString(),
                            object : ColoredClickableSpan(textColor) {
                                override fun onClick(widget: View) {
                                    DeepLinkRouter.handleUri(
                                        commentNotification.url?.toUriOrNull() ?: return,
                                        itemView.findNavController() ?: return
                                    )
                                }
                            }
                        )
                        spanBuilder.append(
                            CommentCheckImageSpans.buildCheckImageText(
                                itemView.context,
                                accentColor
                            ) {
                                listener.onImageClick(
                                    image.url.timelineUri,
                                    image.url,
                                    itemView
                                )
                            }
                        )
                        if (spanBuilder.append(markwonBody) == null) {
                            spanBuilder.append(" ")
                            spanBuilder.append(markwonBody)
                        }
                    } else {
                        spanBuilder.append(" ")
                        spanBuilder.append(markwonBody)
                    }

                }

                // Mention of the replied-to user
                if (replyComment != null) {
                    val user = replyComment.user
                    if (user != null) {
                        // Skips the label and its following space: with a five-character label,
                        // mentionStart is 6 and the span ends at 6 plus the prefixed username
                        // length, so the colon is not part of the span. This only holds when the
                        // prefix branch above ran, which the same non-null user check guarantees.
                        val mentionStart = itemView.context.getString(R.string.reply).length + 1
                        spanBuilder.setSpan(
                            object : ColoredClickableSpan(accentColor) {
                                override fun onClick(widget: View) {
                                    DeepLinkRouter.showUserSummaryForView(
                                        widget,
                                        user.uid
                                    )
                                }
                            },
                            mentionStart,
                            mentionStart + user.username.withUPrefix().length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                // The finished spans replace the description only for REPLY_COMMENT here and for
                // COMMENT below.
                binding.descriptionTextView.text = spanBuilder
            }

            // Unlike the reply case, no space is added between the image marker and the body.
            DomoNotificationType.COMMENT -> {
                val spanBuilder = SpannableStringBuilder()
                val markwonBody =
                    commentNotification.markdownDescription?.let { markwon.toMarkdown(it) }
                        ?: commentNotification.description

                val image = commentNotification.image
                if (image != null) {
                    spanBuilder.appendWithSpan(
                        "",
                        object : ColoredClickableSpan(textColor) {
                            override fun onClick(widget: View) {
                                DeepLinkRouter.handleUri(
                                    commentNotification.url?.toUriOrNull() ?: return,
                                    itemView.findNavController() ?: return
                                )
                            }
                        }
                    )
                    spanBuilder.append(
                        CommentCheckImageSpans.buildCheckImageText(
                            itemView.context,
                            accentColor
                        ) {
                            listener.onImageClick(
                                image.url.timelineUri,
                                image.url,
                                itemView
                            )
                        }
                    )
                    if (spanBuilder.append(markwonBody) == null) {
                        spanBuilder.append(markwonBody)
                    }
                } else {
                    spanBuilder.append(markwonBody)
                }
                binding.descriptionTextView.text = spanBuilder
            }

            else -> {}
        }
    }
}
