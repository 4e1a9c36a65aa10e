/*
 * Inflates the reading-status sheet layout into this LinearLayout and exposes its header close
 * button and editor view, looking each one up by id once and then keeping it in a cache.
 */
package sh.tyy.dalvotia.readingstatus

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.IdRes
import dalvotia.app.R
import sh.tyy.dalvotia.common.SheetHeaderView

class ReadingStatusSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_content_reading_status_editor_sheet, this, true)
    }

    fun clearCache() {
        viewCache.clear()
    }

    fun findCachedView(@IdRes id: Int): View? {
        // Only found views are cached; an id that is not present is looked up again on every call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    /**
     * The non-null cast throws when the id is absent or the view is not a SheetHeaderView.
     */
    val closeButton: View
        get() = (findCachedView(R.id.header_view) as SheetHeaderView).closeButton

    val editorView: ReadingStatusEditorView
        get() = findCachedView(R.id.editor_view) as ReadingStatusEditorView
}
