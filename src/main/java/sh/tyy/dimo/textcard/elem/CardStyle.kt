/*
 * Holds a card's visual style as Gson reads it, with the JSON "template" key mapped to
 * templateIdentifier. It resolves its icon name to a drawable in the running package and picks a
 * text color for each element, falling back to the global color.
 */
package sh.tyy.dimo.textcard.elem

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.google.gson.annotations.SerializedName

class CardStyle(
    var identifier: String,
    @SerializedName("template") var templateIdentifier: String,
    var iconImageName: String,
    var backgroundImageName: String?,
    var experienceBackgroundImageName: String?,
    private var globalTextColor: Color?,
    private var noteTextColor: Color?,
    private var experienceTextColor: Color?,
    private var bookTextColor: Color?,
    private var authorTextColor: Color?
) {
    fun getIconDrawable(context: Context) : Drawable? {
        this.getIconResourceId(context)?.let {
            ContextCompat.getDrawable(context, it)?.let { d -> return d }
        }

        AssertionError("can't find image: $iconImageName")

        return null
    }

    fun getIconResourceId(context: Context) : Int? {
        // getIdentifier returns 0 when no drawable has this name, and that case becomes null.
        val id = context.resources.getIdentifier(this.iconImageName, "drawable", context.packageName)
        return if (id != 0) id else null
    }

    /**
     * A per-element color wins, otherwise globalTextColor is used. ATTACHMENT_IMAGE always takes
     * the global one, so the result is null only when both are unset.
     */
    fun getTextColor(elem: CardElement): Color? = when(elem) {
        CardElement.AUTHOR -> this.authorTextColor ?: this.globalTextColor
        CardElement.BOOK -> this.bookTextColor ?: this.globalTextColor
        CardElement.NOTE -> this.noteTextColor ?: this.globalTextColor
        CardElement.EXPERIENCE -> this.experienceTextColor ?: this.globalTextColor
        CardElement.ATTACHMENT_IMAGE -> this.globalTextColor
    }
}
