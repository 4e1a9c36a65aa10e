/*
 * Describes how a card is arranged: margins, a style for each text element, the order of elements
 * in layout, optional footer, image and background settings, and loading of the footer drawable.
 */
package sh.tyy.dimo.textcard.elem

import android.content.Context
import android.graphics.drawable.Drawable

interface CardLayout {
    val identifier: String
    val contentMargin: EdgeInsets
    val footerMargin: EdgeInsets
    val note: ElemStyle
    val experience: ElemStyle
    val book: ElemStyle
    val author: ElemStyle
    val layout: List<CardElement>
    val footerImageName: String?
    val footerSize: Size?
    val backgroundImageStyle: ImageStyle?
    val attachmentImageStyle: ImageStyle?
    val backgroundColor: Color?

    fun loadFooterDrawable(context: Context): Drawable?
}
