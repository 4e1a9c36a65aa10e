/*
 * A voting widget with upvote and downvote buttons around a text that shows a count or a prompt.
 * Its look is set from XML attributes once, at construction. A button click does not change the
 * widget's state. It works out the toggled direction and passes it to the listener, and only
 * setVote stores the direction and count and redraws through updateUi. The two color properties
 * redraw at once, but only the parts that are in their normal, non-selected state.
 */
package com.talribex.community.common

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding2.VoteControlBinding
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.service.model.VoteDirection

class VoteControl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Image state given to a selected button. Unselected buttons get an empty state array
         * instead.
         */
        private val CHECKED_STATE_SET = intArrayOf(
            android.R.attr.state_checked
        )
    }

    /**
     * Inflating with this control as the parent attaches the vote layout to it.
     */
    private val binding: VoteControlBinding = VoteControlBinding.inflate(LayoutInflater.from(context), this)

    interface VoteControlListener {
        fun onDirectionSelected(direction: VoteDirection)
    }

    private var voteControlType: Int = ContentType.POST.value

    @ColorInt
    var textNormalColor: Int = ContextCompat.getColor(context, R.color.domo_primary_text_color)
        set(value) {
            // Equal values return early, so setting the same color again does no view work.
            if (field == value) {
                return
            }
            field = value
            // Only the NONE state uses textNormalColor. UPVOTE and DOWNVOTE use fixed colors from
            // updateUi, so changing this while upvoted has no visible effect until the next redraw
            // in the NONE state.
            if (direction == VoteDirection.NONE) {
                binding.voteTextView.setTextColor(value)
            }
        }

    /**
     * Changed only by setVote. The click handlers read it but never write it.
     */
    private var direction: VoteDirection = VoteDirection.NONE
    /**
     * Null means the count is unknown. updateUi then shows 1 for UPVOTE, -1 for DOWNVOTE, and the
     * prompt text for NONE.
     */
    private var voteCount: Int? = null
    private var voteListener: VoteControlListener? = null

    @ColorInt
    var buttonNormalColor: Int? = null
        set(value) {
            if (field == value) {
                return
            }
            field = value
            // Re-tints only the button or buttons that are not selected. A selected button has no
            // tint, so the tint would hide its checked look.
            when (direction) {
                VoteDirection.UPVOTE -> setDownvoteActivated(false)
                VoteDirection.DOWNVOTE -> setUpvoteActivated(false)
                VoteDirection.NONE -> {
                    setUpvoteActivated(false)
                    setDownvoteActivated(false)
                }
                else -> {}
            }
        }

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.VoteControl,
            0,
            0
        )
        try {
            // The size is read in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a
            // second time.
            if (typedArray.hasValue(R.styleable.VoteControl_android_textSize)) {
                binding.voteTextView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    typedArray.getDimensionPixelSize(
                        R.styleable.VoteControl_android_textSize,
                        0
                    ).toFloat()
                )
            }

            if (typedArray.hasValue(R.styleable.VoteControl_vote_control_textMinWidth)) {
                val textViewLayoutParams = binding.voteTextView.layoutParams as ConstraintLayout.LayoutParams
                // Applied to the vote text view's minimum width.
                binding.voteTextView.minWidth = typedArray.getDimensionPixelSize(
                    R.styleable.VoteControl_vote_control_textMinWidth,
                    0
                )
                binding.voteTextView.layoutParams = textViewLayoutParams
            }

            // The same horizontal margin goes on both sides of the text. Top and bottom margins
            // come from this control's MarginLayoutParams, or are 0 when it has none.
            if (typedArray.hasValue(R.styleable.VoteControl_vote_control_textMarginHorizontal)) {
                val horizontalSpacing = typedArray.getDimensionPixelSize(
                    R.styleable.VoteControl_vote_control_textMarginHorizontal,
                    0
                )
                val textViewLayoutParams = binding.voteTextView.layoutParams as ConstraintLayout.LayoutParams
                // Vertical margins are taken from this control's own layout params.
                textViewLayoutParams.setMargins(
                    horizontalSpacing,
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                    horizontalSpacing,
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                )
                binding.voteTextView.layoutParams = textViewLayoutParams
            }

            // The integer is matched against ContentType values in setVoteControlType.
            if (typedArray.hasValue(R.styleable.VoteControl_vote_type)) {
                setVoteControlType(typedArray.getInt(R.styleable.VoteControl_vote_type, 0))
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            typedArray.recycle()
        }

        binding.root.isClickable = true
        binding.upvoteButton.setOnClickListener {
            onUpvoteClicked(it)
        }
        binding.downvoteButton.setOnClickListener {
            onDownvoteClicked(it)
        }
    }

    /**
     * Pressing upvote while already upvoted asks for NONE, and from any other state asks for
     * UPVOTE. The display changes only if the listener calls setVote back. The analytics event is
     * sent even when no listener is set.
     */
    private fun onUpvoteClicked(view: View) {
        val direction = if (direction == VoteDirection.UPVOTE) {
            VoteDirection.NONE
        } else {
            VoteDirection.UPVOTE
        }

        voteListener?.onDirectionSelected(direction)

        DimoCommunity.recommendTracker?.trackEvent(AnalyticsEvent.CLICK_UPVOTE.eventName, null)
    }

    /**
     * Mirrors onUpvoteClicked. Pressing it while downvoted asks for NONE, and otherwise asks for
     * DOWNVOTE.
     */
    private fun onDownvoteClicked(view: View) {
        val direction = if (direction == VoteDirection.DOWNVOTE) {
            VoteDirection.NONE
        } else {
            VoteDirection.DOWNVOTE
        }

        voteListener?.onDirectionSelected(direction)

        DimoCommunity.recommendTracker?.trackEvent(AnalyticsEvent.CLICK_DOWNVOTE.eventName, null)
    }

    /**
     * Sets the button states and text color from direction. For example, setVote(null, UPVOTE)
     * shows "1" in the blue color, and setVote(0, UPVOTE) shows "0", because only null falls back.
     */
    private fun updateUi() {
        val textColor = when (direction) {
            VoteDirection.UPVOTE -> {
                setUpvoteActivated(true)
                setDownvoteActivated(false)

                val voteCount = voteCount ?: 1
                val color = ContextCompat.getColor(context, R.color.dimo_static_dodger_blue)
                binding.voteTextView.text = voteCount.toString()

                color
            }

            VoteDirection.DOWNVOTE -> {
                setUpvoteActivated(false)
                setDownvoteActivated(true)

                val voteCount = voteCount ?: -1
                val color = ContextCompat.getColor(context, R.color.dimo_static_salmon)
                binding.voteTextView.text = voteCount.toString()

                color
            }

            VoteDirection.NONE -> {
                setUpvoteActivated(false)
                setDownvoteActivated(false)

                textNormalColor
            }
        }
        // The NONE text is set after the when block. Both null and 0 show the prompt string, and
        // setVote(5, NONE) shows "5" in textNormalColor.
        if (direction == VoteDirection.NONE) {
            binding.voteTextView.text =
                if (voteCount == null || voteCount == 0) {
                    context.getString(
                        R.string.upvote_or_downvote_text
                    )
                } else {
                    voteCount.toString()
                }
        }

        binding.voteTextView.setTextColor(textColor)
    }

    /**
     * A selected button gets the checked state and no tint, so the drawable's own state colors
     * show. An unselected button gets the empty state and a tint from buttonNormalColor, or no
     * tint when that is null.
     */
    private fun setUpvoteActivated(activated: Boolean) {
        binding.upvoteButton.setImageState(
            if (activated) CHECKED_STATE_SET else IntArray(0),
            false
        )
        binding.upvoteButton.imageTintList = if (activated) {
            null
        } else {
            buttonNormalColor?.let { ColorStateList.valueOf(it) }
        }
    }

    /**
     * Same rules as setUpvoteActivated, applied to the downvote button.
     */
    private fun setDownvoteActivated(activated: Boolean) {
        binding.downvoteButton.setImageState(
            if (activated) CHECKED_STATE_SET else IntArray(0),
            false
        )
        binding.downvoteButton.imageTintList = if (activated) {
            null
        } else {
            buttonNormalColor?.let { ColorStateList.valueOf(it) }
        }
    }

    private fun setVoteControlType(value: Int) {
        voteControlType = value
        // COMMENT uses the 24 drawable variants. POST and any other value both use the default
        // drawables.
        if (value == ContentType.POST.value) {
            binding.downvoteButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vote_control_downvote))
            binding.upvoteButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vote_control_upvote))
        } else if (value == ContentType.COMMENT.value) {
            binding.downvoteButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vote_control_downvote_24))
            binding.upvoteButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vote_control_upvote_24))
        } else {
            binding.downvoteButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vote_control_downvote))
            binding.upvoteButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vote_control_upvote))
        }
    }

    /**
     * The only public way to change the direction and count. Each call redraws immediately.
     */
    fun setVote(vote: Int?, direction: VoteDirection) {
        this.direction = direction
        this.voteCount = vote
        updateUi()
    }

    /**
     * Keeps a single listener, and a new call replaces the previous one.
     */
    fun setVoteControlListener(listener: VoteControlListener) {
        voteListener = listener
    }
}
