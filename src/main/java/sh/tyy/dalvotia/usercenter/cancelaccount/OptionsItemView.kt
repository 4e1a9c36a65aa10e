/*
 * A compound row view that inflates its own layout into itself and then sets its label and
 * separator from XML attributes. The selection icon is switched later through showSelectedIcon.
 */
package sh.tyy.dalvotia.usercenter.cancelaccount

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.OptionsItemViewBinding
import sh.tyy.dalvotia.usercenter.R

class OptionsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: OptionsItemViewBinding

    var showSelectedIcon: Boolean = false
        set(value) {
            field = value
            // INVISIBLE rather than GONE keeps the icon's space reserved, so the row's layout does
            // not shift when the selection is toggled.
            binding.selectedImageView.visibility = if (value) VISIBLE else INVISIBLE
        }

    init {
        // Passing this with attachToRoot true adds the inflated views as children of this
        // ConstraintLayout.
        binding = OptionsItemViewBinding.inflate(LayoutInflater.from(context), this, true)

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.OptionsItemView,
            0, 0
        ).apply {
            try {
                if (hasValue(R.styleable.OptionsItemView_android_text)) {
                    val text = getString(R.styleable.OptionsItemView_android_text)
                    binding.textView.text = text
                }
                // The separator keeps its layout default unless the attribute is given; false
                // hides it with GONE, which collapses its space.
                if (hasValue(R.styleable.OptionsItemView_isShowSeparator)) {
                    val isShow = getBoolean(R.styleable.OptionsItemView_isShowSeparator, true)
                    binding.separationView.visibility = if (isShow) VISIBLE else GONE
                }
            } finally {
                // Recycling inside finally returns the TypedArray even when reading an attribute
                // throws.
                recycle()
            }
        }
    }

}
