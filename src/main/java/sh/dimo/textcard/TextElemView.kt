/*
 * A FrameLayout holding a background image and a text view, both inflated from its binding, used
 * for one text element of a card. Text and style go through applyTextStyle, and margins go through
 * applyMargin on each child's existing layout params. ignoreMinLines lifts the text view's line
 * minimum while keeping the value that the layout or the last style set.
 */
package sh.dimo.textcard

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import sh.tyy.dimo.textcard.elem.EdgeInsets
import sh.tyy.dimo.textcard.elem.TextStyle
import ui.binding.TextElemViewBinding
import ui.util.applyMargin
import ui.util.applyTextStyle

class TextElemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val binding = TextElemViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds the minLines from the inflated layout, or from the most recent style, and is restored
     * when ignoreMinLines is switched off.
     */
    private var minLinesDefault = binding.textView.minLines

    var ignoreMinLines: Boolean = false
        set(value) {
            field = value
            if (value) {
                binding.textView.minLines = -1
            } else {
                binding.textView.minLines = minLinesDefault
            }
        }

    fun setText(text: String, style: TextStyle) {
        // The stored minimum is restored first so the style is applied to the real value. The
        // minimum is read back after the style runs, and only then is the override applied again.
        // Reordering these steps would store the override as the default.
        if (ignoreMinLines) binding.textView.minLines = minLinesDefault
        applyTextStyle(binding.textView, text, style)
        minLinesDefault = binding.textView.minLines
        if (ignoreMinLines) binding.textView.minLines = -1
    }

    fun setTextBackgroundMargin(edgeInsets: EdgeInsets) {
        val params = binding.bgImageView.layoutParams as ViewGroup.MarginLayoutParams
        applyMargin(params, edgeInsets)
    }

    fun setTextMargin(edgeInsets: EdgeInsets) {
        val params = binding.textView.layoutParams as ViewGroup.MarginLayoutParams
        applyMargin(params, edgeInsets)
    }

    /**
     * Reads and writes the drawable of the background image view directly.
     */
    var textBackground: Drawable?
        get() {
            return binding.bgImageView.drawable
        }

        set(value) {
            binding.bgImageView.setImageDrawable(value)
        }
}
