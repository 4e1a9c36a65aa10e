/*
 * Toolbar as a list row: its create and edit buttons call onCreate and onEdit on the listener
 * passed to setListener. Taps before then do nothing.
 */
package sh.tyy.dalvotia.bookdetail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dalvotia.app.R

class ToolBarViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView){
    private var listener: CatalogListToolBar.ToolBarListener? = null

    init {
        // Both ids must exist in the row layout, or setOnClickListener is called on null and
        // throws.
        itemView.findViewById<View>(R.id.toolbar_create_button).setOnClickListener { v -> onCreateClick(v) }
        itemView.findViewById<View>(R.id.toolbar_edit_button).setOnClickListener { v -> onEditClick(v) }
    }

    private fun onCreateClick(v: View) {
        if(listener != null){
            listener!!.onCreate()
        }
    }

    private fun onEditClick(v: View) {
        if(listener != null){
            listener!!.onEdit()
        }
    }

    /**
     * Each call replaces the previous listener.
     */
    fun setListener(callback: CatalogListToolBar.ToolBarListener) {
        this.listener = callback
    }
}
