/*
 * Base class for exporters that fill a text template read from the app's assets. renderBook opens
 * the asset named templateName.templateExtension, which a subclass sets before rendering. It
 * replaces the book placeholders in sequence and builds the note list by calling the subclass's
 * formatNote for each index the data source reports.
 */
package sh.tyy.dimo.exporter

import android.content.Context
import android.util.Log

abstract class TemplateExporter(context: Context, dataSource: NoteExporter.ExportDataSource)
    : NoteExporter(context, dataSource) {
    companion object {
        const val TAG = "TemplateMaker"
    }

    /**
     * Both are empty by default. With empty values the asset name is just ".", the open fails and
     * renderBook returns an empty string.
     */
    public var templateName: String = ""
    public var templateExtension: String = ""

    abstract fun formatNote(note: ExportNoteContent): String

    override fun renderBook(book: ExportBookContent): String {
        val template = try {
            with(context.assets.open("$templateName.$templateExtension")) {
                // The whole asset is read into one buffer sized by available() and decoded with
                // the default charset.
                val buffer = ByteArray(this.available())
                this.read(buffer)
                this.close()

                String(buffer)
            }
        } catch (e: Exception) {
            Log.e(TAG, "open template file error: ${e}")
            return ""
        }

        // A missing data source counts as zero notes.
        val noteCount = dataSource?.getNoteCount(this) ?: 0

        // Each replace runs on the previous result, so text inserted by an earlier step can be
        // matched by a later placeholder.
        return ("" + template.replace("{{BookCoverURL}}", book.coverURL ?: ""))
            .replace("{{NoteCount}}", noteCount.toString())
            .replace("{{BookName}}", book.title)
            .replace("{{Author}}", context.getString(R.string.exporter_book_author, book.author))
            .replace("{{Publisher}}", context.getString(R.string.exporter_book_publisher, book.publisher))
            .replace("{{PublishDate}}", context.getString(R.string.exporter_publish_date, book.publishDate))
            .replace("{{NoteContents}}",
                if (dataSource != null)
                    (0..<noteCount).fold("") { accum, index -> accum + formatNote(dataSource.getNote(this, index)) + "\n" }
                else ""
            )
    }

}
