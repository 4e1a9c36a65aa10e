/*
 * Exports a book's notes as plain text through the txt-template asset. For each note, it writes
 * the image URL, the content, the prefixed experience and the footer as blocks separated by blank
 * lines, and ends the note with a dashed rule.
 */
package sh.tyy.dimo.exporter

import android.content.Context

class TxtExporter(context: Context, dataSource: NoteExporter.ExportDataSource): TemplateExporter(context, dataSource) {
    init {
        this.templateName = "txt-template"
        this.templateExtension = "txt"
    }

    override fun formatNote(note: ExportNoteContent): String {
        var resultText = ""

        val imageUrl = note.imageURL
        if (imageUrl != null)
            resultText += "${imageUrl}\n\n"

        val (content, experience) = formatter.splitNoteText(note.content, note.experience)
        // Flags notes that have only an experience. The flag is passed to the footer formatter.
        val onlyExperience = note.content.isEmpty() && note.experience.isNotEmpty()

        // Either part returned by splitNoteText may be null, and its block is then left out.
        if (content != null)
            resultText += "${content}\n\n"

        if (experience != null)
            resultText += "${context.resources.getString(R.string.exporter_experience_prefix)}${experience}\n\n"

        resultText += "${formatter.formatNoteFooter(note.page, note.createTime, onlyExperience, context.resources)}\n\n- - - -\n"

        return resultText
    }

    override fun export(completion: (String?, Error?) -> Unit) {
        val book = dataSource?.getBook(this)
        // With no book, completion receives neither a result nor an error.
        if (book == null) {
            completion(null, null)
            return
        }

        // A file name set by the caller is kept. Otherwise the title is used, for example "Notes"
        // gives "Notes.txt", and an empty title gives "shared.txt".
        if (fileName.isEmpty())
            fileName = "${if (book.title.isEmpty()) "shared" else book.title}.${templateExtension}"

        super.export(completion)
    }
}
