/*
 * Binds one CommentCollection into a comment row that shows markdown or plain text, a header, a
 * footer, nested replies and an optional image, and reports taps through
 * CommentCollectionAdapter.Listener. The holder is also Markwon's LinkResolver, so link taps in
 * rendered markdown go to UrlRouter. Each call to bind sets visibility, margins, the image
 * drawable and click listeners again for the new item, because a recycled row still holds the
 * previous item's state.
 */
package com.talribex.community.post.detail

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talribex.community.R
import com.talribex.community.UrlRouter
import com.talribex.community.common.ClickableLinkMovementMethod
import com.talribex.community.common.configureMarkwon
import com.talribex.community.common.findNavController
import com.talribex.community.post.detail.commentDetail.CommentListFragment
import com.talribex.community.service.model.CommentCollection
import com.talribex.community.timelineUri
import com.talribex.uikit.view.clipToRoundedOutline
import app.ui.binding2.CommentCollectionItemBinding
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.LinkResolver
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import sh.tyy.tycore.common.setDebouncedClickListener
import platform.DimensionUtils

class CommentCollectionViewHolder(
    private val binding: CommentCollectionItemBinding
) : RecyclerView.ViewHolder(binding.root), LinkResolver {

    /**
     * Built once per holder. The plugin installs this holder as the link resolver, so link taps in
     * text rendered by this instance arrive at resolve.
     */
    private val markwon = Markwon.builder(itemView.context)
        .configureMarkwon(
            itemView.context,
            ContextCompat.getColor(itemView.context, R.color.domo_static_dusty_blue)
        )
        .usePlugin(object : AbstractMarkwonPlugin() {
            override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                builder.linkResolver(this@CommentCollectionViewHolder)
            }
        })
        .build()

    init {
        // The 4dp rounded clip is set once here because it does not depend on the bound item.
        binding.commentImageContainerView
            .clipToRoundedOutline(DimensionUtils.dpToPx(4))
    }

    /**
     * Markwon calls this for link taps. After routing, focus is cleared from the tapped view.
     */
    override fun resolve(view: View, link: String) {
        UrlRouter.route(link, view.context, view.findNavController())
        view.clearFocus()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bind(
        collection: CommentCollection?,
        topSeparatorHidden: Boolean,
        listener: CommentCollectionAdapter.Listener?,
        canModerate: Boolean
    ) {
        // Link spans in the text only react to taps when a link movement method is set.
        binding.commentContentView.movementMethod = ClickableLinkMovementMethod.instance
        val text = collection?.content
        val markdownContent = collection?.markdownContent
        // With no plain and no markdown text, the text view is hidden and a -24dp top margin pulls
        // the image up into the freed space. Otherwise the top margin is 4dp. Both branches keep
        // the 64dp start and 12dp bottom margins.
        if (text.isNullOrEmpty() && markdownContent.isNullOrEmpty()) {
            binding.commentContentView.isVisible = false
            val layoutParams =
                (binding.commentImageContainerView.layoutParams as MarginLayoutParams).apply {
                    setMargins(DimensionUtils.dpToPx(64), -DimensionUtils.dpToPx(24), 0, DimensionUtils.dpToPx(12))
                }
            binding.commentImageContainerView.layoutParams = layoutParams
        } else {
            binding.commentContentView.isVisible = true
            val layoutParams =
                (binding.commentImageContainerView.layoutParams as MarginLayoutParams).apply {
                    setMargins(DimensionUtils.dpToPx(64), DimensionUtils.dpToPx(4), 0, DimensionUtils.dpToPx(12))
                }
            binding.commentImageContainerView.layoutParams = layoutParams
        }
        // Markdown takes priority whenever it is non-null, even if empty, and the plain content is
        // then ignored.
        if (markdownContent != null) {
            markwon.setMarkdown(binding.commentContentView, markdownContent)
        } else {
            binding.commentContentView.text = collection?.content
        }

        binding.commentHeaderView.bindCollection(collection, listener, canModerate)

        binding.commentFooterView.setShowModerate(canModerate)
        binding.commentFooterView.bind(collection, listener)

        // A null collection gives an empty list and a count of 0.
        val children = collection?.children ?: emptyList()
        binding.commentChildrenView.setComments(
            children,
            collection?.childrenCount ?: 0,
            listener
        )
        // request is the Glide target when an image exists. It is null when there is no collection
        // or no image, and that null triggers the reset below.
        val request = collection?.let {
            val image = collection.image
            if (image != null) {
                binding.commentImageView.setDebouncedClickListener {
                    listener?.onCommentImageClicked(
                        image.url.timelineUri,
                        image.url,
                        it
                    )
                }
                binding.commentImageContainerView.isVisible = true
                binding.longPictureFlagView.isVisible = image.isLongPicture()
                // The size from calculateImageSize is applied before loading, so the row is laid
                // out at its final size before the bitmap arrives.
                val imageSize = CommentListFragment.calculateImageSize(image)
                val imageLayoutParams = binding.commentImageView.layoutParams
                imageLayoutParams.width = imageSize.width
                imageLayoutParams.height = imageSize.height
                binding.commentImageView.layoutParams = imageLayoutParams
                Glide.with(itemView.context)
                    .load(image.url.timelineUri)
                    .centerCrop()
                    .into(binding.commentImageView)
            } else {
                null
            }
        }
        // Clearing the drawable keeps a recycled row from showing the previous item's picture.
        if (request == null) {
            binding.commentImageView.setImageDrawable(null)
            binding.commentImageContainerView.isVisible = false
        }

        // The replies view follows the children list only. A positive childrenCount with an empty
        // list still hides it.
        binding.commentChildrenView.isVisible = collection?.children.isNullOrEmpty().not()

        // A tap on the whole row reports the collection id through onAvatarClicked.
        itemView.setOnClickListener {
            onCollectionClick(collection, listener, it)
        }

        // Nothing fires when the collection or its id is null.
        binding.commentChildrenView.setDebouncedClickListener {
            collection?.id?.let {
                listener?.onReplyClicked(it)
            }
        }
        // INVISIBLE keeps the separator's space, so hiding it does not shift the row.
        binding.separatorView.visibility =
            if (topSeparatorHidden) View.INVISIBLE else View.VISIBLE
    }


    companion object {
        /**
         * Forwards only when both the collection and its id are non-null.
         */
        private fun onCollectionClick(
            collection: CommentCollection?,
            listener: CommentCollectionAdapter.Listener?,
            view: View
        ) {
            collection?.id?.let { listener?.onAvatarClicked(it) }
        }
    }
}
