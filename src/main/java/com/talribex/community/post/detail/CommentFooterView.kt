/*
 * Footer row for a comment collection with a vote control, a comment button label and a moderate
 * button. bind stores the collection and listener, pushes vote state, and sets the label. Vote
 * selections and moderate clicks are forwarded to the listener with the stored collection's id and
 * are dropped while no collection is bound.
 */
package com.talribex.community.post.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.ui.binding2.CommentFooterBinding
import com.talribex.community.R
import com.talribex.community.common.VoteControl
import com.talribex.community.service.model.CommentCollection
import com.talribex.community.service.model.VoteDirection

class CommentFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(
    context, attrs, defStyleAttr
), VoteControl.VoteControlListener {
    private val binding = CommentFooterBinding.inflate(LayoutInflater.from(context), this)
    private var listener: FooterActionListener? = null
    private var collection: CommentCollection? = null
    /**
     * Updated only by the setter, so it reflects the container's visibility only after
     * setShowCommentButton has been called.
     */
    private var showCommentButton = true
    private var showModerate = false

    init {
        // Registers this view so that vote changes arrive in onDirectionSelected.
        binding.voteControl.setVoteControlListener(this)
        binding.moderateButton.setOnClickListener(::onModerateClick)
    }

    private fun onModerateClick(view: View) {
        val id = collection?.id ?: return
        listener?.onCollectionClick(view, id)
    }

    interface FooterActionListener {
        fun onVote(direction: VoteDirection, id: String)
        fun onCollectionClick(view: View, id: String)
        fun onModerate(id: String?)
    }

    override fun onDirectionSelected(direction: VoteDirection) {
        collection?.id?.let { id ->
            listener?.onVote(direction, id)
        }
    }

    fun bind(comment: CommentCollection?, listener: FooterActionListener?) {
        this.listener = listener
        this.collection = comment
        // With a null collection the control gets a null vote and VoteDirection.NONE.
        binding.voteControl.setVote(comment?.vote, comment?.voteDirection ?: VoteDirection.NONE)
        // Example: childrenCount 3 shows "3". A count of 0 or less, or a null collection, falls
        // through to the localized comment string.
        binding.commentButtonTextView.text = if (comment != null) {
            val childrenCount = comment.childrenCount
            if (childrenCount > 0) {
                "$childrenCount"
            } else {
                null
            }
        } else {
            null
        } ?: context.getString(R.string.domo_comment)
    }

    fun setShowCommentButton(showCommentButton: Boolean) {
        this.showCommentButton = showCommentButton
        // isVisible false makes the container GONE, so the layout closes the gap.
        binding.commentButtonContainerView.isVisible = showCommentButton
    }

    fun isShowCommentButton() = showCommentButton

    fun setShowModerate(showModerate: Boolean) {
        this.showModerate = showModerate
        // isInvisible keeps the button's space in the layout, unlike the comment button above.
        binding.moderateButton.isInvisible = !showModerate
    }

    fun isShowModerate() = showModerate
}
