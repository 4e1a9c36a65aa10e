/*
 * Custom toolbar that inflates its own layout and passes taps on its create and edit buttons to a
 * ToolBarListener. Views looked up by id are stored in viewCache, so repeated lookups skip
 * findViewById.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import dalvotia.app.R

class CatalogListToolBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Keyed by view id, with entries kept in insertion order until clearViewCache.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    private var toolBarListener: ToolBarListener? = null

    /**
     * Inflation must come first. Otherwise findCachedView returns null for the buttons and the
     * FrameLayout cast throws.
     */
    init {

        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.view_catalog_list_tool_bar, this, true)

        // 初始化点击事件
        (findCachedView(R.id.toolbar_create_button) as FrameLayout).setOnClickListener { v -> onCreateButtonClick(v) }
        (findCachedView(R.id.toolbar_edit_button) as FrameLayout).setOnClickListener { v -> onEditButtonClick(v) }
    }

    /**
     * 清理视图缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 查找并缓存视图
     */
    fun findCachedView(viewId: Int): View? {
        // Only lookups that find a view are cached, so a missing id is searched again on every
        // call.
        return viewCache[viewId] ?: findViewById<View>(viewId)?.also { viewCache[viewId] = it }
    }

    /**
     * 设置监听
     */
    fun setToolBarListener(listener: ToolBarListener) {
        this.toolBarListener = listener
    }

    // --- 监听器接口 ---
    interface ToolBarListener {
        fun onCreate()
        fun onEdit()
    }

    // --- 点击事件 ---
    private fun onCreateButtonClick(v: View) {
        // Taps before setToolBarListener are ignored. A later call replaces the listener.
        toolBarListener?.onCreate()
    }

    private fun onEditButtonClick(v: View) {
        toolBarListener?.onEdit()
    }
}
