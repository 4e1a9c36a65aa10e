/*
 * A FrameLayout around a TextView that switches between a collapsed and a full line count on each
 * tap. The switch is animated through the TextView's maxHeight. XML may set the initial maxLines
 * and text, but collapsing always returns to DEFAULT_MAX_LINES. The expanded flag starts false, so
 * the first tap expands.
 */
package com.talribex.community.common

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.binding2.DomoExpandableTextViewBinding
import com.talribex.community.R

class DomoExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = DomoExpandableTextViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var expanded = false
    /**
     * The getter reads the TextView, so text set from XML is returned as well; the backing field
     * is written but never read.
     */
    var text: String = ""
        get() = binding.expandableTextView.text.toString()
        set(value) {
            field = value
            binding.expandableTextView.text = value
        }

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.DomoExpandableTextView,
            0,
            0
        ).apply {
            try {
                // Applied only when the attribute is present; otherwise the inflated layout's own
                // maxLines stays.
                if (hasValue(R.styleable.DomoExpandableTextView_android_maxLines)) {
                    binding.expandableTextView.maxLines =
                        getInteger(R.styleable.DomoExpandableTextView_android_maxLines, DEFAULT_MAX_LINES)
                }
                if (hasValue(R.styleable.DomoExpandableTextView_android_text)) {
                    binding.expandableTextView.text = getString(R.styleable.DomoExpandableTextView_android_text)
                }
            } finally {
                recycle()
            }
        }

        binding.expandableTextView.setOnClickListener { onToggleClick(it) }
    }

    /**
     * When collapsed, the text expands to unlimited lines; when expanded, it collapses back to 3
     * lines. The flag flips after the animation has started.
     */
    private fun onToggleClick(view: View) {
        if (expanded) {
            animateMaxLines(binding.expandableTextView, DEFAULT_MAX_LINES, 300)
        } else {
            animateMaxLines(binding.expandableTextView, null, 300)
        }
        view.requestLayout()
        expanded = !expanded
    }

    private fun animateMaxLines(textView: TextView, maxLines: Int?, duration: Int) {
        // The height is taken before the line limit changes. Re-measuring at the current exact
        // width with an unspecified height then gives the height for the new limit, for example
        // from 3 lines to all lines.
        val initialHeight = textView.measuredHeight
        if (maxLines != null) {
            textView.maxLines = maxLines
        } else {
            textView.maxLines = Integer.MAX_VALUE
        }
        textView.measure(
            MeasureSpec.makeMeasureSpec(textView.width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        val targetHeight = textView.measuredHeight
        // Animates the "maxHeight" property through setMaxHeight, from the old measured height to
        // the new one.
        val animation = ObjectAnimator.ofInt(textView, "maxHeight", initialHeight, targetHeight)
        animation.setDuration(duration.toLong()).start()
        animation.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animator: Animator) {

            }

            // Applies the same line limit again once the height animation completes.
            override fun onAnimationEnd(animator: Animator) {
                if (maxLines != null) {
                    textView.maxLines = maxLines
                } else {
                    textView.maxLines = Integer.MAX_VALUE
                }
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }

        })
    }

    companion object {
        const val DEFAULT_MAX_LINES = 3
    }
}
