/*
 * Feeds note view models into a RecyclerView that has a single view type. setNotes replaces the
 * list and the search query, then redraws every row. Each bind passes a NoteViewHolder its note,
 * the shared collapse-state array, its position and the query. Row taps go to the
 * ItemClickListener given to the adapter.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.net.Uri
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import dalvotia.app.R

class NoteAdapter(
    private val isExpandable: Boolean,
    private val itemClickListener: ItemClickListener,
    val context: Context
) : RecyclerView.Adapter<NoteViewHolder>() {

    companion object {
        const val VIEW_TYPE_NOTE = 0
    }

    interface ItemClickListener {
        fun onNoteClicked(view: View, position: Int, x: Int, y: Int)
        fun onShare(uuid: String)
        fun onMoreClicked(view: View, uuid: String)
        fun onImageClicked(noteUuid: String, uri: Uri)
    }

    private var data: List<ListNoteViewModel> = listOf()
    private var highlightQuery: String? = null
    /**
     * One instance is passed to every bind together with the position, so expand state stays tied
     * to a position rather than to a holder when views are recycled.
     */
    private val collapseStatusArray = SparseBooleanArray()

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_NOTE
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun hasNotes(): Boolean {
        return data.size > 0
    }

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        // Returns without binding when the position lies outside the current list.
        val note = data.getOrNull(position) ?: return
        holder.bind(context, note, collapseStatusArray, position, highlightQuery)
        // Holders are created without a listener, so it is attached each time a holder is bound.
        holder.setItemClickListener(itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_note, parent, false)
        return NoteViewHolder(isExpandable, view)
    }

    fun setNotes(notes: List<ListNoteViewModel>, highlightQuery: String? = null) {
        data = notes
        this.highlightQuery = highlightQuery
        // No per-item difference is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }
}
