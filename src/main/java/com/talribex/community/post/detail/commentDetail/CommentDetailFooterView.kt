/*
 * Footer row under a comment that holds a vote control, a reply-count button and a moderate
 * button, and turns their taps into listener callbacks keyed by the comment id. bind stores the
 * comment and listener that every later tap reads, so taps before bind, or with a null comment or
 * id, do nothing. The view registers itself as the vote control's listener and forwards the chosen
 * direction the same way.
 */
package com.talribex.community.post.detail.commentDetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.common.VoteControl
import com.talribex.community.service.model.CommentDetail
import com.talribex.community.service.model.VoteDirection
import app.ui.binding2.CommentDetailFooterBinding
import sh.tyy.tycore.common.setDebouncedClickListener
import kotlin.jvm.JvmOverloads

class CommentDetailFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr), VoteControl.VoteControlListener {

    /**
     * Callbacks raised by the footer, each carrying the id of the comment that was last bound.
     */
    interface CommentActionListener {
        fun onCommentClick(commentId: String)
        fun onVoteClick(voteDirection: VoteDirection, commentId: String)
        fun onModerateClick(view: View, commentId: String)
    }

    private var listener: CommentActionListener? = null
    private var comment: CommentDetail? = null

    /**
     * The initial false does not go through the setter, so until it is first assigned the button
     * keeps the visibility set by the layout; INVISIBLE keeps its space in the row.
     */
    var showModerate: Boolean = false
        set(value) {
            field = value
            binding.moderateButton.visibility = if (value) VISIBLE else INVISIBLE
        }

    /**
     * Inflates into this layout and attaches the result as its child.
     */
    private val binding = CommentDetailFooterBinding.inflate(LayoutInflater.from(context), this,true)

    init {
        binding.voteControl.setVoteControlListener(this)

        binding.commentButton.setDebouncedClickListener {
            // The analytics event is sent even when no comment is bound yet, before the id check
            // below.
            DimoCommunity.instance.recommendTracker?.trackEvent(AnalyticsEvent.CLICK_COMMENT.eventName, null)
            comment?.id?.let { id -> listener?.onCommentClick(id) }
        }

        binding.moderateButton.setDebouncedClickListener {
            // it is the clicked view, passed on with the id.
            comment?.id?.let{id -> listener?.onModerateClick(it, id)}
        }
    }

    override fun onDirectionSelected(voteDirection: VoteDirection) {
        comment?.id?.let { id -> listener?.onVoteClick(voteDirection, id) }
    }

    fun bind(
        comment: CommentDetail?,
        listener: CommentActionListener?
    ) {
        this.listener = listener
        this.comment = comment

        // A null comment or a null direction shows as NONE.
        binding.voteControl.setVote(comment?.vote, comment?.voteDirection ?: VoteDirection.NONE)
        // A count of 3 shows "3"; a count of 0 or a null comment falls back to the string
        // resource.
        val text = if ((comment?.childrenCount ?: 0) > 0) {
            comment?.childrenCount.toString()
        } else null
        binding.commentButtonText.text = text ?: context.getString(R.string.domo_comment)
    }
}
