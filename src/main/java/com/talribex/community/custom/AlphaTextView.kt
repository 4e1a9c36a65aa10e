/*
 * A horizontal LinearLayout that inflates its layout into itself and forwards text, color, size
 * and alpha to the inner contentTextView. The init block reads the view's styled attributes and
 * applies each one through the same properties or views. Each attribute is applied only when the
 * layout sets it, so unset ones keep the inflated defaults.
 */
package com.talribex.community.custom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import app.ui.binding2.AlphaTextViewBinding
import com.talribex.community.R
import com.talribex.uikit.view.clipToBoundsOutline
import platform.DimensionUtils

class AlphaTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Attached to this, so the child views exist before init runs; every property below depends on
     * it being declared first.
     */
    private val binding = AlphaTextViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The getter reports only the root's alpha, while the setter writes the same value to both the
     * root and the text view.
     */
    var globalAlpha: Float
        get() = binding.root.alpha
        set(value) {
            binding.root.alpha = value
            binding.contentTextView.alpha = value
        }

    var text: CharSequence
        get() = binding.contentTextView.text
        set(value) {
            binding.contentTextView.text = value
        }

    var textColor: Int
        /**
         * Returns the color drawn for the text view's current state, not its whole color state
         * list.
         */
        @ColorInt get() = binding.contentTextView.currentTextColor
        set(@ColorInt value) {
            binding.contentTextView.setTextColor(value)
        }

    var textSize: Float
        get() = binding.contentTextView.textSize
        set(value) {
            binding.contentTextView.textSize = value
        }

    init {
        with(binding.root) {
            clipToBoundsOutline()
        }

        // The style is resolved from defStyleAttr with no default style resource; the array must
        // be recycled once all reads are done.
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.AlphaTextView, defStyleAttr, 0)
        if (ta.hasValue(R.styleable.AlphaTextView_android_text)) {
            this.text = ta.getString(R.styleable.AlphaTextView_android_text).toString()
        }

        if (ta.hasValue(R.styleable.AlphaTextView_android_textColor)) {
            this.textColor = ta.getInt(R.styleable.AlphaTextView_android_textColor, android.R.color.white)
        }

        if (ta.hasValue(R.styleable.AlphaTextView_android_textSize)) {
            // getDimension already returns pixels, so COMPLEX_UNIT_PX applies the value without
            // scaling it again; 16dp on a 3x screen arrives as 48f and is set as 48 px.
            binding.contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.AlphaTextView_android_textSize, DimensionUtils.dpToPx(14).toFloat()))
        }

        if (ta.hasValue(R.styleable.AlphaTextView_backgroundColor)) {
            val color = ta.getInt(R.styleable.AlphaTextView_backgroundColor, R.color.domo_static_green)
            binding.root.setBackgroundColor(color)
        }

        if (ta.hasValue(R.styleable.AlphaTextView_alpha)) {
            // Set through globalAlpha so the root and the text view both take the value.
            this.globalAlpha = ta.getFloat(R.styleable.AlphaTextView_alpha, 1f)
        }
        // Returns the array to the shared pool; it must not be read after this.
        ta.recycle()
    }
}
