/*
 * A LinearLayout that inflates its footer layout into itself when it is constructed. @JvmOverloads
 * generates the one-, two- and three-argument view constructors that XML inflation and code use.
 */
package sh.tyy.dimo.exporter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.ExporterPdfFooterViewBinding

class PdfFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Passing true attaches the inflated views as children of this layout.
     */
    private val binding = ExporterPdfFooterViewBinding.inflate(LayoutInflater.from(context), this, true)
}
