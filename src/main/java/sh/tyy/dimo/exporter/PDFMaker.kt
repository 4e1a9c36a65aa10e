/*
 * Builds a PDF of one book's notes by laying out Android views offscreen and handing their
 * drawings to a PdfWriter that wraps a PrintedPdfDocument. The constructor fixes the page setup,
 * the margins and a footer element that draws the footer view on each page. make() gets the book
 * and its cover from the data source, then moves to GlobalScope, where renderAndSave adds a header
 * and then each note in index order. It waits for each note's image callback before moving on,
 * writes the file and reports the result on the main dispatcher. Every exit from renderAndSave
 * closes the shared writer.
 */
package sh.tyy.dimo.exporter

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.print.PrintAttributes
import android.print.pdf.PrintedPdfDocument
import android.view.View
import android.view.ViewGroup
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Semaphore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pdf.PdfElement
import pdf.PdfImage
import pdf.PdfSeparator
import pdf.PdfWriter
import pdf.TextElement

class PDFMaker(context: Context, dataSource: NoteExporter.ExportDataSource) : NoteExporter(context, dataSource) {
    private val pdfDocument: PdfWriter
    /**
     * Both the top margin and the fixed height of the footer element use this value, so they
     * always match.
     */
    private val topMarginPx = 52.dpToPx()
    private val headerView: PdfHeaderView
    private val contentView: PdfFooterView
    private val pageView: NoteContentView

    init {
        // Page size comes from the ISO A4 dimensions in mils run through dpToPx, with a fixed 150
        // by 150 resolution, colour output and no minimum margins.
        val printAttributes = PrintAttributes.Builder()
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
            .setMediaSize(
                PrintAttributes.MediaSize(
                    "id",
                    "print",
                    PrintAttributes.MediaSize.ISO_A4.widthMils.dpToPx(),
                    PrintAttributes.MediaSize.ISO_A4.heightMils.dpToPx(),
                ),
            )
            .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
            .setResolution(
                PrintAttributes.Resolution(
                    "id",
                    "print",
                    150,
                    150,
                ),
            )
            .build()
        val document: PrintedPdfDocument = PrintedPdfDocument(context, printAttributes)
        this.pdfDocument = PdfWriter(document)
        // The margins are 60 dp on the left and right, 52 dp at the top and 0 at the bottom, and
        // the footer supplies its own height of topMarginPx.
        pdfDocument.margins = Rect(60.dpToPx(), 52.dpToPx(), 60.dpToPx(), 0)

        headerView = PdfHeaderView(context)
        headerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        contentView = PdfFooterView(context)
        contentView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        pageView = NoteContentView(context)
        pageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        // The footer view is measured at exactly the page width and exactly topMarginPx high, then
        // laid out at the origin of the writer's canvas. measureHeight returns the same height, so
        // the space reserved matches what is drawn.
        pdfDocument.footer = (object : PdfElement() {
            override fun draw(width: Int, canvas: Canvas) {
                val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(topMarginPx, View.MeasureSpec.EXACTLY)
                contentView.measure(widthMeasureSpec, heightMeasureSpec)
                contentView.layout(0, 0, contentView.measuredWidth, contentView.measuredHeight)
                contentView.draw(canvas)
            }

            override fun measureHeight(pageWidth: Int): Int {
                return topMarginPx
            }
        })
    }

    /**
     * Returns an empty string, because the PDF is produced through make instead.
     */
    override fun renderBook(book: ExportBookContent): String {
        return ""
    }

    /**
     * If there is no data source or no book, completion gets two nulls. A cover error is reported
     * from inside the loader callback. Otherwise rendering moves off the caller's thread because
     * renderAndSave blocks on semaphores, and a missing data source at that point yields a note
     * count of 0, which gives a header-only PDF.
     */
    fun make(completion: (String?, Throwable?) -> Unit) {
        val book = dataSource?.getBook(this) ?: return completion(null, null)
        dataSource?.loadBookCover(this, book) { bitmap, error ->
            if (error != null) {
                completion(null, error)
                return@loadBookCover
            }
            val noteCount = dataSource?.getNoteCount(this) ?: 0
            GlobalScope.launch {
                renderAndSave(book, noteCount, bitmap, completion)
            }
        }
    }

    private fun renderAndSave(
        book: ExportBookContent,
        noteCount: Int,
        cover: Bitmap?,
        completion: (String?, Throwable?) -> Unit,
    ) {
        // Adding the top margin as negative space pulls the header up by that margin.
        pdfDocument.addSpace(-pdfDocument.margins.top)
        fillHeader(book, cover)
        for (i in 0 until noteCount) {
            var error: Throwable? = null
            var bitmap: Bitmap? = null
            var note: ExportNoteContent? = null
            // Starting with zero permits makes acquire wait until the image callback releases,
            // whether that callback runs at once or on another thread.
            val semaphore = Semaphore(0)

            // An index for which getNote returns null is skipped, but the later pages still use i
            // + 1, so the printed numbers can have gaps.
            dataSource?.getNote(this, i)?.let {
                dataSource?.loadNoteImage(this, it, { bitmapOrNull, throwable ->
                    bitmap = bitmapOrNull
                    if (throwable != null) {
                        error = throwable
                    } else {
                        note = it
                    }
                    semaphore.release()
                })
                // Block until the note image callback has delivered its result.
                semaphore.acquire()
                // The first failed image aborts the whole export: the writer is closed, no file is
                // written and the error goes to completion on the main dispatcher.
                if (error != null) {
                    pdfDocument.close()
                    GlobalScope.launch(Dispatchers.Main) {
                        completion(null, error)
                    }
                    return
                }
                note?.let {
                    drawPage(it, bitmap, i + 1)
                }
            }
        }

        // An empty title becomes "shared", and reserved filename characters are stripped. For
        // example, a title "A/B" gives "AB.pdf", assuming "/" is reserved. FileOutputStream
        // replaces any existing file with that name.
        val fileName = book.title.ifEmpty { "shared" }
        val safeName = fileName.removeFilenameReservedChars()
        val file = File(context.getExternalFilesDir(null), "$safeName.pdf")
        try {
            // use closes the stream even when write throws. An IOException then closes the writer
            // and reports the error instead of a path.
            FileOutputStream(file).use { fileOutputStream ->
                pdfDocument.write(fileOutputStream)
            }
        } catch (e: IOException) {
            pdfDocument.close()
            GlobalScope.launch(Dispatchers.Main) {
                completion(null, e)
            }
            return
        }
        pdfDocument.close()
        GlobalScope.launch(Dispatchers.Main) {
            completion(file.absolutePath, null)
        }
    }

    private fun fillHeader(book: ExportBookContent, cover: Bitmap?) {
        // The title line embeds the book title and book.noteCount. The other three lines come from
        // format strings in the resources.
        headerView.title = "《${book.title}》—— ${book.noteCount}条滴墨书摘"
        headerView.author = context.resources.getString(R.string.exporter_book_author, book.author)
        headerView.publisher = context.resources.getString(R.string.exporter_book_publisher, book.publisher)
        headerView.publishDate = context.resources.getString(R.string.exporter_publish_date, book.publishDate)

        headerView.setCover(cover)

        // measureHeight and draw both measure at an exact width with an unspecified height, so the
        // header takes its natural wrapped height. Draw measures again with the width it is given
        // before laying out.
        pdfDocument.addElement(
            object : PdfElement(true) {
                override fun draw(width: Int, canvas: Canvas) {
                    headerView.measure(
                        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    )
                    headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
                    headerView.draw(canvas)
                }

                override fun measureHeight(pageWidth: Int): Int {
                    headerView.measure(
                        View.MeasureSpec.makeMeasureSpec(pageWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    )
                    return headerView.measuredHeight
                }
            },
        )
    }

    private fun drawPage(
        note: ExportNoteContent,
        cover: Bitmap?,
        page: Int,
    ) {
        val (text, experience) = NoteExporter.splitNoteText(
            note.content,
            note.experience,
        )
        // This is true only for a note without content but with an experience. For example,
        // content "" with experience "x" is true, while content "a" with experience "x" is false.
        val isExperience = note.content.isEmpty() && note.experience.isNotEmpty()

        pageView.indexText = page.toString()
        pageView.mainText = text ?: ""
        pageView.subText = experience ?: ""
        pageView.footerText = NoteExporter.formatNoteFooter(
            note.page,
            note.createTime,
            isExperience,
            context.resources,
        )

        // Each note adds, in order: 24 dp of space, the optional 320 dp image followed by 12 dp,
        // the indexed main text, 12 dp, the sub text, 12 dp, the footer text, 24 dp, and a 0.5 dp
        // separator.
        pdfDocument.addSpace(24.dpToPx())
        cover?.let {
            pdfDocument.addImage(PdfImage(it, 320.dpToPx()))
            pdfDocument.addSpace(12.dpToPx())
        }
        // The main text is wrapped in IndexLabelDecoration together with the note's number as a
        // string.
        pdfDocument.addText(IndexLabelDecoration(context, pageView.mainTextView, "$page"))
        pdfDocument.addSpace(12.dpToPx())
        pdfDocument.addText(TextElement(pageView.subTextView))
        pdfDocument.addSpace(12.dpToPx())
        pdfDocument.addText(TextElement(pageView.footerTextView))
        pdfDocument.addSpace(24.dpToPx())
        pdfDocument.addElement(PdfSeparator(Color.parseColor("#D8D8D8"), 0.5.dpToPx()))
    }

    /**
     * This uses the system display density rather than the context's, and truncates toward zero.
     * For example, 52 dp at density 2.75 gives 143 px.
     */
    private fun Int.dpToPx(): Int {
        return (this * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * Fractional dp values also truncate. For example, 0.5 dp at density 3.0 gives 1 px, since 1.5
     * truncates to 1.
     */
    private fun Double.dpToPx(): Int {
        return (this * Resources.getSystem().displayMetrics.density).toInt()
    }

    companion object {
        const val TAG = "PDFMaker"
    }
}
