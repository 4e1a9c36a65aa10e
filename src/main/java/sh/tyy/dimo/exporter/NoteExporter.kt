/*
 * Defines the base export flow and the data it pulls. export asks the data source for the book,
 * calls the subclass's renderBook to get the whole text, and writes it as UTF-8 to the app's
 * external files directory. The file's absolute path or an error is then reported through the
 * callback. The companion helpers split a note into main text and experience and build the footer
 * line shared by the formats.
 */
package sh.tyy.dimo.exporter

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.text.format.DateFormat
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

abstract class NoteExporter(val context: Context, val dataSource: ExportDataSource? = null) {
    /**
     * Each method receives the exporter making the call, so one source can serve several
     * exporters.
     */
    interface ExportDataSource {
        fun getBook(maker: NoteExporter): ExportBookContent
        fun getNoteCount(maker: NoteExporter): Int
        fun getNote(maker: NoteExporter, index: Int): ExportNoteContent
        fun loadBookCover(maker: NoteExporter, book: ExportBookContent, completion: (Bitmap?, Throwable?) -> Unit)
        fun loadNoteImage(maker: NoteExporter, note: ExportNoteContent, completion: (Bitmap?, Throwable?) -> Unit)

    }
    companion object formatter{
        // When only one of the texts is present it becomes the main text.
        fun splitNoteText(content: String, experience: String, transformBreak: Boolean = false):
                Pair<String?, String?> {
            var c: String? = content
            var e: String? = experience
            if (content.isEmpty() && experience.isNotEmpty()) {
                c = experience
                e = null
            } else if (content.isNotEmpty() && experience.isEmpty()) {
                c = content
                e = null
            } else if (content.isEmpty() && experience.isEmpty()) {
                c = null
                e = null
            }
            if (transformBreak) {
                c = c?.replace(oldValue = "\n", newValue = "<br />")
                e = e?.replace(oldValue = "\n", newValue = "<br />")
            }
            return Pair(c, e)
        }

        /**
         * The parts are joined with " · " in a fixed order: the experience label (only when
         * onlyExperience), then the page string (only when page is non-null), then the date as
         * yyyy-MM-dd.
         */
        fun formatNoteFooter(page: Int?, createTime: Date, onlyExperience: Boolean, res: Resources): String {
            var str = ""
            if (onlyExperience) {
                str += res.getString(R.string.exporter_note_experience) + " · "
            }
            if (page != null) {
                str += res.getString(R.string.exporter_page_number, page) + " · "
            }
            str += DateFormat.format("yyyy-MM-dd", createTime)
            return str
        }
    }
    /**
     * An empty value means no name has been chosen yet; subclasses and export fill in defaults.
     */
    var fileName = ""

    open fun export(completion: (String?, Error?) -> Unit) {
        dataSource?.getBook(this)?.let { book ->
            val text = this.renderBook(book)
            // A blank name falls back to "ExportFile", and reserved characters are replaced, so
            // "A/B.md" is saved as "A_B.md".
            val real = fileName.ifEmpty { "ExportFile" }.removeFilenameReservedChars()
            val file = File(context.getExternalFilesDir(null), real)
            var out: FileOutputStream? = null
            try {
                out = FileOutputStream(file)
                out.apply {
                    write(text.toByteArray(Charsets.UTF_8))
                    completion.invoke(file.absolutePath, null)
                }
            } catch (error: Error) {
                completion.invoke(null, error)
            } catch (error: IOException) {
                // The IOException is wrapped because the callback accepts only Error.
                completion.invoke(null, Error(error))
            } finally {
                // Runs on both success and failure, so the stream is closed on every path once it
                // has been opened.
                out?.close()
            }
            return
        }

        // Reached only when dataSource is null.
        completion.invoke(null, null)
    }
    abstract fun renderBook(book: ExportBookContent): String
}
