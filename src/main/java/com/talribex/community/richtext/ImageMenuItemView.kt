/*
 * A compound view that inflates an icon-and-text layout into itself and fills both from XML
 * attributes.
 */
package com.talribex.community.richtext

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.ImageMenuItemViewBinding
import com.talribex.community.R

class ImageMenuItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = ImageMenuItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The icon and android:text are applied only when present, so any value already set by the
        // inflated layout stays otherwise.
        val attributes =
            context.theme.obtainStyledAttributes(attrs, R.styleable.ImageMenuItemView, 0, 0)
        try {
            if (attributes.hasValue(R.styleable.ImageMenuItemView_icon)) {
                binding.imageView.setImageDrawable(attributes.getDrawable(R.styleable.ImageMenuItemView_icon))
            }
            if (attributes.hasValue(R.styleable.ImageMenuItemView_android_text)) {
                binding.textView.text = attributes.getString(R.styleable.ImageMenuItemView_android_text)
            }
        } finally {
            // Runs in finally so the styled attributes are recycled even if reading a drawable or
            // string throws.
            attributes.recycle()
        }
    }
}
