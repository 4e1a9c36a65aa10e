/*
 * A LinearLayout that wraps the inflated note-content binding used when exporting notes. It
 * exposes four text slots (index, main, sub and footer) as String properties that read and write
 * the bound TextViews. It also has a separator toggle, and gives direct access to three of the
 * TextViews for callers that need to style them.
 */
package sh.tyy.dimo.exporter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import exporterbinding.ExporterPdfNoteContentViewBinding

class NoteContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = ExporterPdfNoteContentViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each getter returns text.toString(), so any spans on the view are lost when the value is
     * read back.
     */
    var indexText: String
        get() = binding.indexTextView.text.toString()
        set(value) {
            binding.indexTextView.text = value
        }

    var mainText: String
        get() = binding.mainTextView.text.toString()
        set(value) {
            binding.mainTextView.text = value
        }

    var subText: String
        get() = binding.subTextView.text.toString()
        set(value) {
            binding.subTextView.text = value
        }

    var footerText: String
        get() = binding.footerTextView.text.toString()
        set(value) {
            binding.footerTextView.text = value
        }

    /**
     * Hidden means INVISIBLE, so the separator still takes up its space. A GONE separator reads as
     * not hidden.
     */
    var isSeparatorHidden: Boolean
        get() {
            return binding.separatorView.visibility == View.INVISIBLE
        }

        set(value) {
            binding.separatorView.visibility = if (value) View.INVISIBLE else View.VISIBLE
        }

    /**
     * Returns the bound view itself, so changes made through it show up in this layout.
     */
    val mainTextView: TextView
        get() = binding.mainTextView

    val subTextView: TextView
        get() = binding.subTextView

    val footerTextView: TextView
        get() = binding.footerTextView
}
