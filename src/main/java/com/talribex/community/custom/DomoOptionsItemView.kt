/*
 * A ConstraintLayout option row with a label, a separator and a selected icon, set up from XML
 * attributes. Selection is shown through isShowSelectedIcon, which the init block also uses for
 * the selected attribute.
 */
package com.talribex.community.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.DomoOptionsItemViewBinding
import com.talribex.community.R

class DomoOptionsItemView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: DomoOptionsItemViewBinding = DomoOptionsItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    var isShowSelectedIcon: Boolean = false
        set(value) {
            field = value
            binding.selectedImageView.visibility = if (value) {
                View.VISIBLE
            } else {
                // INVISIBLE keeps the icon's space, so toggling selection does not shift the
                // label.
                View.INVISIBLE
            }
        }

    init {

        // The try/finally recycles the array even when a read throws.
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.DomoOptionsItemView, 0, 0)
        try {
            if (ta.hasValue(R.styleable.DomoOptionsItemView_android_text)) {
                binding.textView.text = ta.getString(R.styleable.DomoOptionsItemView_android_text)
            }

            if (ta.hasValue(R.styleable.DomoOptionsItemView_isShowSeparator)) {
                binding.separationView.visibility = if (ta.getBoolean(R.styleable.DomoOptionsItemView_isShowSeparator, true)) {
                    View.VISIBLE
                } else {
                    // GONE removes the separator's space from the layout, unlike the icon.
                    View.GONE
                }
            }

            if (ta.hasValue(R.styleable.DomoOptionsItemView_isSelected)) {
                // Goes through the setter so the icon's visibility is updated; without the
                // attribute the icon keeps its inflated visibility.
                isShowSelectedIcon = ta.getBoolean(R.styleable.DomoOptionsItemView_isSelected, false)
            }
        } finally {
            ta.recycle()
        }
    }
}
