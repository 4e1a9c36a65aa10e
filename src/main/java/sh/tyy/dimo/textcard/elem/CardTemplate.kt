/*
 * An immutable CardLayout whose properties all come from its constructor, so equality and copying
 * follow data-class rules. Only the footer drawable is computed, from footerImageName.
 */
package sh.tyy.dimo.textcard.elem

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

data class CardTemplate(
    override val identifier: String,
    override val contentMargin: EdgeInsets,
    override val footerMargin: EdgeInsets,
    override val note: ElemStyle,
    override val experience: ElemStyle,
    override val book: ElemStyle,
    override val author: ElemStyle,
    override val layout: List<CardElement>,
    override val footerImageName: String?,
    override val footerSize: Size?,
    override val backgroundImageStyle: ImageStyle?,
    override val backgroundColor: Color?,
    override val attachmentImageStyle: ImageStyle?
) : CardLayout {

    override fun loadFooterDrawable(context: Context): Drawable? {
        this.footerImageName?.let {
            // Resolves the name to a drawable in the app's own package. A zero id means there is
            // no such resource and yields null, as does a null footerImageName.
            val id = context.resources.getIdentifier(it, "drawable", context.packageName)
            val ret = if (id != 0) ContextCompat.getDrawable(context, id) else { AssertionError("can't find image: $it"); null }
            ret?.let { return ret }
        }
        return null
    }
}
