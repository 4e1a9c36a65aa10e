/*
 * Turns a stored note into the detail screen's display model. The title and cover come from the
 * note's first linked book, and the footer is built from the page number and the creation time.
 */
package sh.tyy.dalvotia.notedetail

import android.content.res.Resources
import dalvotia.app.R
import sh.tyy.dalvotia.database.Note
import java.text.SimpleDateFormat

fun Note.toNoteDetailItem(resources: Resources): NoteDetailModel {
    // An invalid Realm object, such as a deleted note, gives an all-empty model so none of its
    // fields are read.
    if (!isValid) {
        return NoteDetailModel(
            uuid = "",
            content = "",
            experience = "",
            image = "",
            footer = "",
            createDate = "",
            page = null
        )
    }
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    // With a page, the footer is the localized page string, then " · ", then the formatted time;
    // with no page it is only the time.
    val pageText = page?.let { resources.getString(R.string.note_detail_page_number, it) + " · " } ?: ""
    val book = books?.first(null)
    val sourceText = book?.peekTitle()
    // Uses the direct image URL first, then the large image; both stay null when the note has no
    // book.
    val coverUrl = book?.peekImageUrl() ?: book?.peekImages()?.large
    return NoteDetailModel(
        bookName = sourceText,
        bookCover = coverUrl,
        uuid = uuid,
        content = content,
        experience = experience,
        image = image,
        footer = pageText + dateFormat.format(this.createTime),
        createDate = dateFormat.format(this.createTime),
        page = this.page
    )
}
