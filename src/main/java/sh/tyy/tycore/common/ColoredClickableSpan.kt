/*
 * Clickable span base that draws its text in the given color, underlined only when asked, after
 * the default link styling is applied.
 */
package sh.tyy.tycore.common

import android.text.TextPaint
import android.text.style.ClickableSpan
import androidx.annotation.ColorInt

abstract class ColoredClickableSpan(
    @ColorInt
    private val linkColor: Int, private val underline: Boolean = false
) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = linkColor
        ds.isUnderlineText = underline
    }
}
