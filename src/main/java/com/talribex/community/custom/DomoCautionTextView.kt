package com.talribex.community.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.DomoCautionTextViewBinding
import com.talribex.community.R
import com.talribex.uikit.view.clipToBoundsOutline

/**
 * Caution text with a leading point. Text and point visibility come from XML attributes.
 */
class DomoCautionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = DomoCautionTextViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.DomoCautionTextView, 0, 0)
        // The typed array is recycled in finally, so it is released even if reading an attribute
        // throws.
        try {
            if (ta.hasValue(R.styleable.DomoCautionTextView_android_text)) {
                binding.contentTextView.text = ta.getString(R.styleable.DomoCautionTextView_android_text)
            }
            if (ta.hasValue(R.styleable.DomoCautionTextView_pointVisibility)) {
                // A false value uses GONE, so the point also gives up its space in the constraint
                // layout.
                binding.separationPointView.visibility = ta.getBoolean(R.styleable.DomoCautionTextView_pointVisibility, true).let {
                    if (it) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        } finally {
            ta.recycle()
        }

        // fix point position
        with(binding.separationPointView) {
            clipToBoundsOutline()

            // The top margin is half the gap between the text's line height and the point's
            // measuredHeight, read once the point is laid out. For example, 40 and 10 give 15. The
            // start margin is kept, and the end and bottom margins are forced to 0.
            post {
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    setMargins(
                        marginStart,
                        (binding.contentTextView.lineHeight - binding.separationPointView.measuredHeight) / 2,
                        0,
                        0
                    )
                }
            }
        }
    }
}
