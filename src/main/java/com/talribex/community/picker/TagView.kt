/*
 * Renders one emoji-and-text chip for TagPickerView and switches its colors between checked and
 * unchecked. setTag stores the Tag and fills both text views; the picker reads it back through
 * boundTag to decide isChecked.
 */
package com.talribex.community.picker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding2.TopicItemViewBinding
import com.talribex.community.R
import com.talribex.uikit.view.clipToBoundsOutline
import platform.DimensionUtils

class TagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = TopicItemViewBinding.inflate(LayoutInflater.from(context), this)

    private var tag: TagPickerView.Tag? = null

    val boundTag: TagPickerView.Tag?
        get() = tag

    var isChecked: Boolean = false
        set(value) {
            // Skipping unchanged values avoids reloading the drawable and color on every selection
            // pass, which visits every chip.
            if (value == field) {
                return
            }
            field = value
            if (value) {
                // A color resource is loaded as a drawable, so the background becomes a plain fill
                // of that color.
                background = ContextCompat.getDrawable(context, R.color.domo_static_green)
                binding.topicNameTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        android.R.color.white
                    )
                )
            } else {
                background = ContextCompat.getDrawable(context, R.color.domo_background)
                binding.topicNameTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.domo_gunmetal_and_white_text_color
                    )
                )
            }
        }

    /**
     * The Tag-typed parameter makes this overload win over View.setTag(Object) when called with a
     * Tag.
     */
    fun setTag(value: TagPickerView.Tag?) {
        tag = value

        binding.topicNameTextView.text = value?.text
        binding.emojiTextView.text = tag?.emoji
    }

    init {
        clipToBoundsOutline()
        // Starts with the unchecked background to match isChecked's initial false, which the
        // setter's early return would otherwise never apply.
        setBackgroundResource(R.color.domo_background)
        val horizontalPadding = DimensionUtils.dp(16)
        val verticalPadding = DimensionUtils.dp(8)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }
}
