/*
 * A ConstraintLayout that shows a book's title, author, publisher, publish date and cover through
 * an inflated binding. PDFMaker sets these values and then measures and draws the view onto PDF
 * pages. Each string property reads back the current TextView text.
 */
package sh.tyy.dimo.exporter

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ExporterPdfHeaderViewBinding

class PdfHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The two-argument inflate attaches the layout's views with this view as their parent.
     */
    private val binding: ExporterPdfHeaderViewBinding = ExporterPdfHeaderViewBinding.inflate(LayoutInflater.from(context), this)

    var title: String
        get() = binding.titleTextView.text.toString()
        set(value) {
            binding.titleTextView.text = value
        }

    var author: String
        get() = binding.authorTextView.text.toString()
        set(value) {
            binding.authorTextView.text = value
        }

    var publisher: String
        get() = binding.publisherTextView.text.toString()
        set(value) {
            binding.publisherTextView.text = value
        }

    var publishDate: String
        get() = binding.publishDateTextView.text.toString()
        set(value) {
            binding.publishDateTextView.text = value
        }

    /**
     * Passing null clears the cover image.
     */
    fun setCover(bitmap: Bitmap?) {
        binding.coverImageView.setImageBitmap(bitmap)
    }
}
