/*
 * Feeds catalog view models to a RecyclerView whose first row is a toolbar and whose other rows
 * are catalog cells, so adapter position p shows catalogs[p - 1]. Assigning catalogs refreshes the
 * whole list. Cell clicks reach the listener given to setOnItemClickListener with the catalog
 * index, not the adapter position.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import dalvotia.app.R
import sh.tyy.dalvotia.common.OutlineViewHolder

class CatalogAdapter(
    val context: Context,
    private val toolBarListener: CatalogListToolBar.ToolBarListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var clickListener: OnItemClickListener? = null

    /**
     * Every assignment reloads all rows through notifyDataSetChanged, even when the list is
     * unchanged.
     */
    var catalogs: List<ListCatalogViewModel> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    companion object {
        const val VIEW_TYPE_TOOL_BAR = 1
        const val VIEW_TYPE_CELL = 2
    }

    override fun getItemCount(): Int {
        // One extra row for the toolbar, so an empty list still shows it. Three catalogs give four
        // rows.
        return catalogs.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_TOOL_BAR else VIEW_TYPE_CELL
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ToolBarViewHolder) {
            holder.setListener(toolBarListener)
        } else {
            // b is the catalog index: adapter row 1 shows catalog 0.
            val b = position - 1
            val itemHolder = holder as? CatalogItemViewHolder ?: return
            // A position beyond the list leaves the holder unbound instead of throwing.
            val item = catalogs.getOrNull(b) ?: return
            itemHolder.setTitle(item.name)
            itemHolder.setCount(item.count)
            // The row listener ignores the position it is given and forwards b, captured at bind
            // time. clickListener is read at click time, so a listener set after binding still
            // receives the event.
            itemHolder.setListener(object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    clickListener?.onItemClick(view, b)
                }
            })
            // Sets the outline shape from the index. A single catalog gets ALL. With three
            // catalogs, indices 0, 1 and 2 get TOP, CENTER and BOTTOM.
            if (b == 0) {
                if (b == catalogs.size - 1) {
                    itemHolder.groupPosition = OutlineViewHolder.Position.ALL
                } else {
                    itemHolder.groupPosition = OutlineViewHolder.Position.TOP
                }
            } else if (b == catalogs.size - 1) {
                itemHolder.groupPosition = OutlineViewHolder.Position.BOTTOM
            } else {
                itemHolder.groupPosition = OutlineViewHolder.Position.CENTER
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_TOOL_BAR) {
            val view = LayoutInflater.from(context).inflate(R.layout.view_catalog_list_tool_bar, parent, false)
            val layoutParams = view.layoutParams
            // The toolbar height comes from the dimension resource and overrides the layout's own.
            // layoutParams is non-null here because the view was inflated against parent.
            layoutParams.height = context.resources.getDimension(R.dimen.catalog_list_tool_bar_height).toInt()
            ToolBarViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.cell_book_detail_catalog, parent, false)
            CatalogItemViewHolder(view)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Looks only at the catalog list, since getItemCount never drops below 1 because of the
     * toolbar row.
     */
    fun hasCatalogs() : Boolean {
        return catalogs.size > 0;
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }
}
