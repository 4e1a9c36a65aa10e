/*
 * View holder that hosts a nested list of catalogs with an empty-state view and a create button.
 * The owner supplies the CatalogAdapter, the empty condition and a ToolBarListener. Create taps
 * reach onCreate only after a listener is set.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sh.tyy.dalvotia.usercenter.R
import sh.tyy.tycore.recyclerview.AttractionsRecyclerView

class ChapterListViewHolder(
    private val context: Context,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val recyclerView: AttractionsRecyclerView
    private val emptyView: View

    private var listener: CatalogListToolBar.ToolBarListener? = null

    init {

        this.recyclerView = itemView.findViewById(R.id.recycler_view)
        this.emptyView = itemView.findViewById(R.id.empty_view)

        // LinearLayoutManager built from a context alone lays rows out vertically.
        this.recyclerView.layoutManager = LinearLayoutManager(context)

        // 创建按钮
        itemView.findViewById<View>(R.id.create_button).setOnClickListener { v -> onCreateClicked(v) }
    }

    /**
     * Taps before setListener are dropped.
     */
    private fun onCreateClicked(v: View) {
        if(listener != null){
            listener!!.onCreate()
        }
    }

    fun getContext(): Context = context

    /**
     * 设置适配器
     */
    fun setAdapter(adapter: CatalogAdapter) {
        this.recyclerView.adapter = adapter
    }

    /**
     * 设置空态显示条件
     */
    fun setEmptyCondition(emptyCondition: (() -> Boolean)? = null) {
        // Hands the empty view and the optional condition, even when null, to
        // AttractionsRecyclerView.
        this.recyclerView.setEmptyView(emptyView, emptyCondition)
    }

    /**
     * 设置监听器
     */
    fun setListener(listener: CatalogListToolBar.ToolBarListener) {
        this.listener = listener
    }
}
