/*
 * Shows the publish action either as plain text or as a price container, switching on price, and
 * dims itself when publishable is false. Each property setter writes straight into the inflated
 * views.
 */
package com.talribex.community.createPost

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding2.PostEditorPublishButtonBinding
import com.talribex.community.R
import com.talribex.uikit.view.clipToBoundsOutline

class PostEditorPublishButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = PostEditorPublishButtonBinding.inflate(LayoutInflater.from(context), this, true)

    var publishable: Boolean = false
        set(value) {
            field = value
            // When the value is false, contentTextView is faded both directly and through the
            // root, so its visible opacity compounds to 0.4 × 0.4 = 0.16.
            binding.root.alpha = if (value) 1f else 0.4f
            binding.contentTextView.alpha = if (value) 1f else 0.4f
        }

    var price: Int? = null
        set(value) {
            field = value
            // Any non-null value, including 0, switches to the price layout. For example, price =
            // 5 shows "5" and hides the plain text.
            if (value == null) {
                binding.publishWithPriceContainer.visibility = GONE
                binding.contentTextView.visibility = VISIBLE
            } else {
                binding.priceTextView.text = value.toString()
                binding.publishWithPriceContainer.visibility = VISIBLE
                binding.contentTextView.visibility = GONE
            }
        }

    /**
     * The initializer does not run the setter, so the label from the layout stays until a
     * different string is assigned. Equal strings are ignored.
     */
    var text: String = context.getString(R.string.domo_post_publish_text)
        set(value) {
            if (value == field) return
            field = value
            binding.contentTextView.text = value
        }

    init {
        binding.contentTextView.clipToBoundsOutline()
        binding.priceContainer.clipToBoundsOutline()
    }
}
