/*
 * Produces a Markdown export of a book's notes. Each note is an optional image link, a level-3
 * heading for the main text and a blockquote for the experience. A footer line and a horizontal
 * rule close each note. export picks a default file name from the book title and then defers to
 * the parent class's export. formatNote reuses the shared split and footer helpers.
 */
package sh.tyy.dimo.exporter

import android.content.Context

class MarkdownExporter(context: Context, dataSource: ExportDataSource): TemplateExporter(context, dataSource) {
    init {
        templateName = "markdown-template"
        templateExtension = "md"
    }
    override fun export(completion: (String?, Error?) -> Unit) {
        dataSource?.getBook( this)?.let {
            if (fileName.isEmpty()) {
                // An empty title gives "shared.md".
                fileName = "${it.title.ifEmpty { "shared" }}.${templateExtension}"
            }
            super.export(completion)
            return
        }
        completion.invoke(null, null)
    }

    override fun formatNote(note: ExportNoteContent): String {
        var str = ""

        if (note.imageURL != null) {
            str += "![](${note.imageURL})\n\n"
        }

        val (content, experience) = formatter.splitNoteText(
            note.content,
            note.experience
        )

        // Uses the raw fields, because the split promotes a lone experience into content.
        val onlyExperience = note.content.isEmpty() && note.experience.isNotEmpty()

        if (content != null) {
            // A Markdown heading has to stay on one line, so "a\nb" becomes "### a b".
            str += "### ${content.lines().joinToString(" ")}\n\n"
        }

        if (experience != null) {
            val prefix = context.resources.getString(R.string.exporter_experience_prefix)
            str += "> ${prefix}${experience}\n\n"
        }

        str += "${formatter.formatNoteFooter(note.page, note.createTime, onlyExperience, context.resources)}\n\n"

        // This rule separates consecutive notes in the output.
        str += "- - - -\n"
        return str
    }

}
