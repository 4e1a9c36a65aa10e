/*
 * Produces an HTML export of a book's notes, with each note rendered as a block of inline-styled
 * divs. export picks a default file name from the book title and then defers to the parent class's
 * export. formatNote builds one note's block using the shared splitNoteText and formatNoteFooter
 * helpers.
 */
package sh.tyy.dimo.exporter

import android.content.Context
import android.text.TextUtils

class EvernoteExporter(context: Context, dataSource: ExportDataSource): TemplateExporter(context, dataSource) {
    init {
        templateName = "evernote-template"
        templateExtension = "html"
    }
    override fun export(completion: (String?, Error?) -> Unit) {
        dataSource?.getBook(this)?.let {
            if (fileName.isEmpty()) {
                // A name set earlier is kept. Otherwise an empty title gives "evernote.html" and a
                // title "Walden" gives "Walden.html".
                fileName = "${it.title.ifEmpty { "evernote" }}.${templateExtension}"
            }
            super.export(completion)
            return
        }
        // Reached only when dataSource is null, since getBook returns a non-null book; both
        // callback arguments are then null.
        completion.invoke(null, null)
    }

    override fun formatNote(note: ExportNoteContent): String {
        var str = ""

        if (note.imageURL != null) {
            str += "<div><img src=\"${note.imageURL}\" style=\"height: auto;\"/></div><div><br/></div>"
        }

        val (content, experience) = formatter.splitNoteText(
            note.content,
            note.experience
        )

        // Uses the raw fields, because after the split a lone experience comes back as content and
        // can no longer be told apart.
        val onlyExperience = note.content.isEmpty() && note.experience.isNotEmpty()

        if (content != null) {
            // Escaping happens before newlines become <br />, so the inserted tags themselves are
            // not escaped.
            str += "<div><span style=\"font-size: 14px; color: rgb(74, 78, 87); font-family: 'Helvetica Neue'; font-weight: bold;\">${TextUtils.htmlEncode(content).replace("\n", "<br />")}</span></div><div><br/></div>"
        }

        if (experience != null) {
            val prefix = context.resources.getString(R.string.exporter_experience_prefix)
            str += "<div><span style=\"font-size: 13px; letter-spacing: normal; text-indent: 0px; text-transform: none; white-space: normal; word-spacing: 0px; -webkit-text-stroke-width: 0px; color: rgb(128, 128, 128); font-family: Helvetica, Arial, sans-serif; font-variant-caps: normal;\">${prefix}${TextUtils.htmlEncode(experience).replace("\n","<br />")}</span></div><div><br/></div>"
        }

        // The footer is escaped as plain text, and the trailing <hr/> separates this note from the
        // next one.
        str += "<div><span style=\"font-size: 13px; color: rgb(128, 128, 128); font-family: Helvetica, Arial, sans-serif;\">${TextUtils.htmlEncode(formatter.formatNoteFooter(note.page, note.createTime, onlyExperience, context.resources))}</span></div><div><br/></div><hr/>"


        return str
    }

}
