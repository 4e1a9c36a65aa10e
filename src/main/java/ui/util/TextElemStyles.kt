package ui.util

import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import sh.tyy.dimo.textcard.elem.EdgeInsets
import sh.tyy.dimo.textcard.elem.TextStyle
import util.margin

/** Sets the margins of [params] from [insets] (in dp). */
fun applyMargin(params: ViewGroup.MarginLayoutParams, insets: EdgeInsets) {
    params.margin(insets)
}

/**
 * Shows [text] in [textView] as [style] says: font (size in dp, family by name when given),
 * colour, alignment, line height (a multiple of the font's), minimum line count, and the format
 * the text is put into (a `%s` pattern such as "《%s》").
 */
fun applyTextStyle(textView: TextView, text: String, style: TextStyle) {
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.font.size)
    style.font.name?.let { textView.typeface = Typeface.create(it, Typeface.NORMAL) }
    textView.setTextColor(style.textColor.toArgb())
    style.alignment?.let { textView.gravity = it.toGravity() }
    style.lineHeight?.let { textView.setLineSpacing(0f, it) }
    style.minNumberOfLine?.let { textView.minLines = it }
    val format = style.format
    textView.text = if (format.isNullOrEmpty() || text.isEmpty()) text else String.format(format, text)
}
