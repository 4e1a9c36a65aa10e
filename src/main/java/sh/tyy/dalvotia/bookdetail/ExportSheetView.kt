/*
 * Inflates the export sheet layout into itself and wires the header and the four export icons to a
 * single optional SheetListener, with each icon reporting its ExportPlatform through onExport.
 * Child lookups go through findCachedView, which keeps views by id in viewCache until
 * clearViewCache is called. sortType notifies the listener only when its value actually changes,
 * and updatePlatformIcon swaps between locked and unlocked images for the TXT and MARKDOWN icons.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import dalvotia.app.R
import dalvotia.app.SortOrder
import sh.tyy.dalvotia.common.SheetHeaderView

class ExportSheetView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var listener: SheetListener? = null

    lateinit var headerView: SheetHeaderView
        private set

    /**
     * The initial DATE_DESC is assigned without a callback, and writing the current value again
     * does nothing.
     */
    var sortType = SortOrder.DATE_DESC
        set(value) {
            if (value != field) {
                field = value
                listener?.onSortChanged(value)
            }
        }

    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.book_detail_sheet, this, true)

        // Each of these casts throws if the layout lacks the id, because a null lookup cannot be
        // cast to a non-null view type.
        headerView = findCachedView(R.id.header_view) as SheetHeaderView
        headerView.setOnClickListener(::onHeaderClick)
        (findCachedView(R.id.export_evernote) as ImageView).setOnClickListener(::onEvernoteClick)
        (findCachedView(R.id.export_markdown) as ImageView).setOnClickListener(::onMarkdownClick)
        (findCachedView(R.id.export_pdf) as ImageView).setOnClickListener(::onPdfClick)
        (findCachedView(R.id.export_txt) as ImageView).setOnClickListener(::onTxtClick)
    }

    fun setListener(listener: SheetListener) {
        this.listener = listener
    }

    private fun onHeaderClick(view: View) {
        listener?.onHeaderClicked()
    }

    private fun onEvernoteClick(view: View) {
        listener?.onExport(ExportPlatform.EVERNOTE)
    }

    private fun onMarkdownClick(view: View) {
        listener?.onExport(ExportPlatform.MARKDOWN)
    }

    private fun onPdfClick(view: View) {
        listener?.onExport(ExportPlatform.PDF)
    }

    private fun onTxtClick(view: View) {
        listener?.onExport(ExportPlatform.TXT)
    }

    fun clearViewCache() = viewCache.clear()

    /**
     * Only non-null results are cached, so a missing id is looked up again on every call; after
     * clearViewCache, the next lookup of each id goes back to findViewById.
     */
    fun findCachedView(id: Int): View? {
        var result = viewCache[id]
        if (result == null) {
            result = findViewById(id)
            if (result != null) {
                viewCache[id] = result
            } else {
                result = null
            }
        }

        return result
    }

    /**
     * Only the TXT and MARKDOWN icons change; the other platforms fall through to the empty branch
     * and keep their current image.
     */
    fun updatePlatformIcon(platform: ExportPlatform, isUnlocked: Boolean) {
        when (platform) {
            ExportPlatform.TXT -> {
                (findCachedView(R.id.export_txt) as ImageView).setImageDrawable(
                        if (isUnlocked) ContextCompat.getDrawable(context, R.drawable.txt)
                        else ContextCompat.getDrawable(context, R.drawable.txt_lock)
                )
            }
            ExportPlatform.MARKDOWN -> {
                (findCachedView(R.id.export_markdown) as ImageView).setImageDrawable(
                        if (isUnlocked) ContextCompat.getDrawable(context, R.drawable.markdown)
                        else ContextCompat.getDrawable(context, R.drawable.markdown_lock)
                )
            }
            else -> {
            }
        }
    }

    interface SheetListener {
        fun onDismiss()
        fun onHeaderClicked()
        fun onExport(platform: ExportPlatform)
        fun onSettings()
        fun onSortChanged(sortOrder: SortOrder)
    }
}
