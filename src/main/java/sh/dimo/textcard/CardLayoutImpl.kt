/*
 * Combines a card template with a style that must carry the same template identifier, and presents
 * the pair as one CardLayout. Most properties pass straight through from the template. The style
 * overrides the text color of each element, and the image names of the background and of the
 * experience backdrop, through the two companion helpers, which work on copies. Every getter
 * rebuilds its result on each read, so callers get a new object rather than a cached one.
 */
package sh.dimo.textcard

import android.content.Context
import android.graphics.drawable.Drawable
import sh.tyy.dimo.textcard.elem.CardElement
import sh.tyy.dimo.textcard.elem.CardLayout
import sh.tyy.dimo.textcard.elem.CardStyle
import sh.tyy.dimo.textcard.elem.CardTemplate
import sh.tyy.dimo.textcard.elem.Color
import sh.tyy.dimo.textcard.elem.EdgeInsets
import sh.tyy.dimo.textcard.elem.ElemStyle
import sh.tyy.dimo.textcard.elem.ImageStyle
import sh.tyy.dimo.textcard.elem.Size

class CardLayoutImpl(style: CardStyle, template: CardTemplate) : CardLayout {
    var style: CardStyle = style
        private set

    var template: CardTemplate = template
        private set

    companion object {
        /**
         * When the style gives no color for this element, the template's own ElemStyle is returned
         * as is.
         */
        private fun withTextColor(origin: ElemStyle, textColor: Color?): ElemStyle {
            if (textColor != null) {
                // The textStyle is copied as well because copy() is shallow. Setting textColor on
                // a shared textStyle would change the template's object for every later card.
                val style = origin.copy(textStyle = origin.textStyle.copy())
                style.textStyle.textColor = textColor
                return style
            }

            return origin
        }

        /**
         * A null imageName leaves origin untouched. A null origin stays null even when a name is
         * given, because of the safe-call copy.
         */
        private fun withImageName(origin: ImageStyle?, imageName: String?): ImageStyle? {
            var result = origin
            if (imageName != null) {
                result = origin?.copy()
                result?.imageName = imageName
            }

            return result
        }
    }

    init {
        // Checked at construction, so a mismatched pair fails at once with an AssertionError
        // instead of producing a half-matching layout.
        if (this.style.templateIdentifier != template.identifier) {
            throw AssertionError("Style and Template do not match")
        }
    }

    override val identifier: String
        get() = style.identifier

    override val backgroundImageStyle: ImageStyle?
        get() = withImageName(template.backgroundImageStyle, style.backgroundImageName)

    override val backgroundColor: Color?
        get() = template.backgroundColor

    override val layout: List<CardElement>
        get() = template.layout

    override val contentMargin: EdgeInsets
        get() = template.contentMargin

    override val footerSize: Size?
        get() = template.footerSize

    override val footerMargin: EdgeInsets
        get() = template.footerMargin

    /**
     * The book, author and note getters all follow the same rule: the template's ElemStyle, with
     * the style's color for that CardElement when one is set.
     */
    override val book: ElemStyle
        get() = withTextColor(template.book, style.getTextColor(CardElement.BOOK))
    override val author: ElemStyle
        get() = withTextColor(template.author, style.getTextColor(CardElement.AUTHOR))

    override val experience: ElemStyle
        get() {
            // Experience takes both overrides, first the text color and then the backdrop image
            // name, each on a fresh copy.
            val result =
                withTextColor(
                    template.experience, style.getTextColor(CardElement.EXPERIENCE)
                )
            val imageName = style.experienceBackgroundImageName
            if (imageName != null) {
                // If the template has no backgroundStyle, it stays null here and the image name is
                // dropped.
                return result.copy(backgroundStyle = withImageName(result.backgroundStyle, imageName))
            }
            return result
        }

    override val note: ElemStyle
        get() = withTextColor(template.note, style.getTextColor(CardElement.NOTE))

    /**
     * Passing a null name means the template's attachment style is returned unchanged.
     */
    override val attachmentImageStyle: ImageStyle?
        get() = withImageName(template.attachmentImageStyle, null)

    override val footerImageName: String?
        get() = template.footerImageName

    override fun loadFooterDrawable(context: Context) = template.loadFooterDrawable(context)

    val templateIdentifier: String
        get() = template.identifier

    fun loadStyleDrawable(context: Context): Drawable? = style.getIconDrawable(context)

    /**
     * Uses the style's ATTACHMENT_IMAGE color, converted to an ARGB int, or null when the style
     * has none.
     */
    fun loadStyleColor(context: Context): Int? = style.getTextColor(CardElement.ATTACHMENT_IMAGE)?.toArgb()
}
