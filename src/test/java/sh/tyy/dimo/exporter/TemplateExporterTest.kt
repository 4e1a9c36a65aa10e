/*
 * Tests the text and Markdown exporters against an in-memory data source and checks the written
 * file's text piece by piece. The checks cover the title and author lines, the note count, each
 * note's body with its page-and-date footer and separator, experience-only notes, the file name
 * for an untitled book and multi-line headings. Expected strings are built from the app's string
 * resources, so they follow the test locale.
 */
package sh.tyy.dimo.exporter

import android.content.Context
import android.graphics.Bitmap
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemplateExporterTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Only the date part shows in the output, as 2023-05-01; the time of day is whatever the clock
     * gave.
     */
    private val created = Calendar.getInstance().apply { set(2023, Calendar.MAY, 1) }.time

    private fun source(book: ExportBookContent, notes: List<ExportNoteContent>) = object : NoteExporter.ExportDataSource {
        override fun getBook(maker: NoteExporter) = book
        override fun getNoteCount(maker: NoteExporter) = notes.size
        override fun getNote(maker: NoteExporter, index: Int) = notes[index]
        // Both loaders answer at once with no bitmap and no error, so the exports run without any
        // image data.
        override fun loadBookCover(maker: NoteExporter, book: ExportBookContent, completion: (Bitmap?, Throwable?) -> Unit) =
            completion(null, null)
        override fun loadNoteImage(maker: NoteExporter, note: ExportNoteContent, completion: (Bitmap?, Throwable?) -> Unit) =
            completion(null, null)
    }

    private fun export(exporter: NoteExporter): String {
        var path: String? = null
        // path!! below needs this callback to have run before export returns.
        exporter.export { result, error -> assertEquals(null, error); path = result }
        return File(path!!).readText()
    }

    @Test
    fun txtExportFillsTheTemplateWithEveryNote() {
        // The second argument, 2, agrees with the two notes and with the Notes: 2 line checked
        // below.
        val book = ExportBookContent("Walden", 2, "Thoreau", "Ticknor", "1854", null)
        val notes = listOf(
            ExportNoteContent("Simplify.", "", 12, created, null),
            ExportNoteContent("", "Only my thought", null, created, "https://img.example/1.jpg"),
        )
        val exporter = TxtExporter(context, source(book, notes))

        val text = export(exporter)

        assertEquals("Walden.txt", exporter.fileName)
        val author = context.getString(R.string.exporter_book_author, "Thoreau")
        assertTrue(text.startsWith("Walden\n$author\n"))
        assertTrue(text.contains("\nNotes: 2\n"))
        val page = context.getString(R.string.exporter_page_number, 12)
        assertTrue(text.contains("Simplify.\n\n$page · 2023-05-01\n\n- - - -\n"))
        // An experience-only note becomes the main text, its footer says so, and its image leads.
        val onlyExperience = context.getString(R.string.exporter_note_experience)
        assertTrue(text.contains("https://img.example/1.jpg\n\nOnly my thought\n\n$onlyExperience · 2023-05-01"))
    }

    @Test
    fun markdownExportNamesUntitledBooksSharedAndQuotesExperience() {
        // An empty title gives the file name shared.md, checked below.
        val book = ExportBookContent("", 1, "A", "P", "2020", "https://img.example/cover.jpg")
        val notes = listOf(ExportNoteContent("Quote", "Thought", null, created, null))
        val exporter = MarkdownExporter(context, source(book, notes))

        val text = export(exporter)

        assertEquals("shared.md", exporter.fileName)
        assertTrue(text.contains("![](https://img.example/cover.jpg)"))
        val prefix = context.getString(R.string.exporter_experience_prefix)
        // The quote becomes an H3 heading and the experience a blockquote after the prefix. With
        // no page number, the footer is the date alone.
        assertTrue(text.contains("### Quote\n\n> ${prefix}Thought\n\n2023-05-01\n\n- - - -\n"))
    }

    @Test
    fun markdownExportKeepsEveryLineOfANoteInItsHeading() {
        val book = ExportBookContent("Walden", 1, "Thoreau", "Ticknor", "1854", null)
        val notes = listOf(ExportNoteContent("Simplify,\nsimplify.", "", null, created, null))

        val text = export(MarkdownExporter(context, source(book, notes)))

        // The newline inside the note turns into a space, so the heading stays on one line.
        assertTrue(text.contains("### Simplify, simplify.\n\n2023-05-01\n"))
    }
}
