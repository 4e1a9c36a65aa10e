/*
 * Describes one note and builds a CardContent from it, without the cover or uuid.
 */
package sh.tyy.dalvotia.widget.model

import dalvotia.share.CardContent

data class WidgetNote(
    val cover:String,
    val bookName:String,
    val author:String,
    val content:String,
    val uuid:String?,
){
    fun toCardContent():CardContent {
        return CardContent(content, null, bookName, author, null)
    }
}
