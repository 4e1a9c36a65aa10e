/*
 * A summary cell with an icon, a label and a value, which can swap its text for a shimmering
 * loading placeholder. The label, icon and first value come from XML attributes read once at
 * construction. After that, value and isLoading are changed from code.
 */
package com.talribex.community.userDetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import app.ui.binding2.UserSummaryItemViewBinding
import com.talribex.community.R
import kotlin.jvm.JvmOverloads

class UserSummaryItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * The two-argument inflate adds the layout's views into this view itself.
     */
    private val binding = UserSummaryItemViewBinding.inflate(
        LayoutInflater.from(context), this
    )

    var isLoading: Boolean
        get() {
            // Loading state is read back from the placeholder's visibility rather than a stored
            // field, so it always matches what the setter last applied.
            return binding.summaryItemLoadingView.visibility == View.VISIBLE
        }
        set(value) {
            // INVISIBLE rather than GONE keeps each child's space, so the cell does not change
            // size when the texts and the placeholder swap.
            binding.summaryItemLoadingView.isInvisible = !value
            binding.valueTextView.isInvisible = value
            binding.itemTextView.isInvisible = value

            // The shimmer animates only while the placeholder is shown and is stopped when it is
            // hidden.
            if (value) {
                binding.summaryItemLoadingView.startShimmer()
            } else {
                binding.summaryItemLoadingView.stopShimmer()
            }
        }

    var value: CharSequence?
        get() = binding.valueTextView.text
        set(value) {
            binding.valueTextView.text = value
        }

    init {
        // Attributes are read with no default style. Each one is applied only if it is set in XML,
        // so unset ones leave the layout's own defaults.
        context.theme.obtainStyledAttributes(attrs, R.styleable.UserSummaryItemView, 0, 0).apply {
            try {
                if (hasValue(R.styleable.UserSummaryItemView_android_text)) {
                    binding.itemTextView.text = getString(R.styleable.UserSummaryItemView_android_text)
                }

                if (hasValue(R.styleable.UserSummaryItemView_android_icon)) {
                    binding.iconImageView.setImageDrawable(
                        getDrawable(R.styleable.UserSummaryItemView_android_icon)
                    )
                }

                if (hasValue(R.styleable.UserSummaryItemView_android_value)) {
                    // Goes through the value setter, so it lands in the same text view that the
                    // getter reads.
                    value = getString(R.styleable.UserSummaryItemView_android_value)
                }
            } finally {
                // The typed array is recycled in finally, so it is released even if a read throws.
                recycle()
            }
        }
    }
}
