/*
 * Converts stored notes into list view models, and sets TextView text with the first search match
 * coloured.
 */
package sh.tyy.dalvotia.bookdetail

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import java.text.SimpleDateFormat
import sh.tyy.dalvotia.database.Note

internal fun Note.toNoteItem(): ListNoteViewModel {
    // Uses the default locale and time zone, with minute precision.
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
    val createDate: String = format.format(this.createTime)
    val hasTags = this.tags.size > 0
    // A hidden experience becomes an empty string, so the view model treats the note as content
    // only.
    return ListNoteViewModel(
        uuid = this.uuid,
        page = this.page,
        _content = this.content,
        _experience = if (this.isExperienceHidden) "" else this.experience,
        image = this.image,
        createTime = createDate,
        hasTag = hasTags
    )
}

internal fun TextView.bindHighlightedText(
    text: String,
    query: String?,
    highlightColor: ForegroundColorSpan,
) {
    if (query != null) {
        // Only the first case-insensitive match is coloured. For example, the query "ab" in
        // "xAbyab" colours characters 1 and 2. A null query or no match sets plain text.
        val index = text.indexOf(query, ignoreCase = true)
        if (index != -1) {
            val spannable = SpannableString(text)
            spannable.setSpan(
                highlightColor,
                index,
                index + query.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE,
            )
            this.text = spannable
            return
        }
    }
    this.text = text
}
