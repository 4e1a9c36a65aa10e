/*
 * Lays out elements top to bottom across the pages of a printed PDF, opening pages lazily and
 * breaking to a new page when something does not fit. currentPage and currentY form the shared
 * cursor: startNewPage draws the header and sets currentY, each add method draws at margins.left
 * (or 0) and currentY inside a saved and restored translation, then advances currentY.
 * finishCurrentPage draws the footer and closes the page, and write and close call it first so the
 * open page is kept.
 */
package pdf

import android.graphics.Rect
import android.graphics.pdf.PdfDocument
import android.print.pdf.PrintedPdfDocument
import android.util.Log
import java.io.OutputStream
import kotlin.math.max
import kotlin.math.min

class PdfWriter(private val document: PrintedPdfDocument) {

    companion object {
        const val TAG = "TyPDF"
    }

    var margins = Rect(0, 0, 0, 0)
    var header: PdfElement? = null
    var footer: PdfElement? = null

    /**
     * Null before the first element and after a page is finished; the add methods open a page when
     * it is null.
     */
    private var currentPage: PdfDocument.Page? = null
    private var currentY = 0

    /**
     * The space from currentY down to the footer and the bottom margin. currentY begins at
     * margins.top plus the header height, so with page 800, margins 20/20 and footer 40, a fresh
     * page leaves 720.
     */
    private fun getRemainingHeight(): Int = document.pageHeight - margins.bottom -
            (footer?.measureHeight(document.pageWidth) ?: 0) - currentY

    private fun finishCurrentPage() {
        Log.d(TAG, "finish current page")
        currentPage?.let { page ->
            footer?.let {
                page.canvas.save()

                val footerHeight = it.measureHeight(page.info.pageWidth)
                // The footer sits at the absolute page bottom, without the bottom margin; e.g.
                // page height 800 with a 40-high footer draws from y 760.
                page.canvas.translate(0f, (page.info.pageHeight - footerHeight).toFloat())
                it.draw(page.info.pageWidth, page.canvas)

                page.canvas.restore()
            }

            document.finishPage(page)
            currentPage = null
        }
    }

    private fun getContentHeight(): Int =
        document.pageHeight - margins.top -
                (header?.measureHeight(document.pageWidth) ?: 0) - margins.bottom -
                (footer?.measureHeight(document.pageWidth) ?: 0)

    private fun getContentWidth(): Int = document.pageWidth - margins.left - margins.right

    private fun startNewPage(): PdfDocument.Page {
        val page = document.startPage(document.pages.size)
        currentPage = page
        val headerHeight = header?.let {
            // The header draws at the page origin, not inside the margins, and content then begins
            // after margins.top plus the header height.
            it.draw(page.info.pageWidth, page.canvas)
            it.measureHeight(page.info.pageWidth)
        } ?: 0
        currentY = margins.top + headerHeight
        return page
    }

    fun addElement(elem: PdfElement) {
        // Full-width elements span the whole page from x 0; others get the width between the left
        // and right margins.
        val width = if (elem.isFull) document.pageWidth else getContentWidth()
        val offsetX = if (elem.isFull) 0 else margins.left

        val height = elem.measureHeight(width)
        val remainingHeight = getRemainingHeight()
        // When the element does not fit, the current page is closed and the element is drawn whole
        // at the top of a fresh page below the header.
        if (remainingHeight < height) {
            finishCurrentPage()

            val page = startNewPage()
            page.canvas.save()
            page.canvas.translate(offsetX.toFloat(), currentY.toFloat())
            elem.draw(width, page.canvas)
            page.canvas.restore()
        } else {

            val page = currentPage ?: startNewPage()

            page.canvas.save()
            page.canvas.translate(offsetX.toFloat(), currentY.toFloat())
            elem.draw(width, page.canvas)
            page.canvas.restore()
        }

        currentY += height
    }

    fun addImage(elem: PdfImage) {
        val width = getContentWidth()
        val maxHeightLimit = getContentHeight()
        // Capping at the content height means that after a page break the image always fits the
        // remaining height.
        val elemHeight = minOf(maxHeightLimit, elem.scaledHeight)
        var page = currentPage ?: startNewPage()
        var remainHeight = getRemainingHeight()

        if (remainHeight < elemHeight) {
            finishCurrentPage()
            page = startNewPage()
            remainHeight = getRemainingHeight()
        }

        page.canvas.save()

        page.canvas.translate(margins.left.toFloat(), currentY.toFloat())
        elem.draw(width, remainHeight, page.canvas)

        page.canvas.restore()

        currentY += elemHeight
    }

    fun addText(elem: TextElement) {
        // Text is measured at the content width first, so its height and line positions are known
        // before any fit check.
        elem.layoutToWidth(getContentWidth())

        if (getRemainingHeight() >= elem.getHeight()) {
            val page = currentPage ?: startNewPage()

            page.canvas.save()
            page.canvas.translate(margins.left.toFloat(), currentY.toFloat())

            Log.d(TAG, "draw full text")
            elem.draw(page.canvas)

            page.canvas.restore()
            currentY += elem.getHeight()
        } else {
            Log.w(TAG, "remaining height is not enough to draw text, begin to split")
            // Otherwise the lines are emitted in chunks: each pass draws as many lines as fit from
            // startIndex, then continues on a new page.
            var remainingLines = elem.getLineCount()
            var startIndex = 0

            while (remainingLines > 0) {
                var countLinesFitting = elem.countLinesFitting(startIndex, getRemainingHeight())

                // No line fits on this page, so a new page is started, and at least one line is
                // drawn even if it is taller than a fresh page, which keeps the loop advancing.
                if (countLinesFitting < 1) {
                    finishCurrentPage()
                    startNewPage()

                    // force draw one line
                    countLinesFitting =
                        max(1, elem.countLinesFitting(startIndex, getRemainingHeight()))
                }

                val linesToDraw = min(remainingLines, countLinesFitting)
                val page = currentPage ?: startNewPage()
                page.canvas.save()
                page.canvas.translate(margins.left.toFloat(), currentY.toFloat())

                val lineRange = startIndex until (startIndex + linesToDraw)
                Log.d(TAG, "split draw text, lineRange: $lineRange")
                elem.drawLines(lineRange, page.canvas)

                page.canvas.restore()

                val heightOfDrawLines = elem.getLinesHeight(startIndex, lineRange.last)
                currentY += heightOfDrawLines

                remainingLines -= linesToDraw
                startIndex += linesToDraw
            }
        }
    }

    fun addSpace(height: Int) {
        if (currentPage == null) {
            startNewPage()
        }
        val remainingHeight = getRemainingHeight()

        // A space that does not fit is moved to the next page and applied there, pushing later
        // content down from below the header.
        if (remainingHeight < height) {
            finishCurrentPage()
            startNewPage()

            currentY += height
        } else {

            currentY += height
        }
    }

    fun close() {
        // PdfDocument.close() refuses a page that is still open.
        finishCurrentPage()
        document.close()
    }

    fun write(out: OutputStream) {
        // The open page is finished so it is part of the output, and any later add opens a new
        // page.
        finishCurrentPage()
        document.writeTo(out)
    }
}
