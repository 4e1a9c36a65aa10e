/*
 * Row view holder for a catalog list that shows a title and a count. A tap anywhere on the row is
 * forwarded to a CatalogAdapter.OnItemClickListener with the holder's adapter position.
 */
package sh.tyy.dalvotia.bookdetail

import android.view.View
import android.widget.TextView
import com.talribex.camera.R
import sh.tyy.dalvotia.common.OutlineViewHolder

class CatalogItemViewHolder(
    itemView: View
) : OutlineViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.text_view)
    private val detailView: TextView = itemView.findViewById(R.id.detail_text_view)
    private val separatorView: View = itemView.findViewById(R.id.separator_view)
    private var count: Int = 0
    private var listener: CatalogAdapter.OnItemClickListener? = null

    init {
        // Shows 0 until setCount is called.
        detailView.text = count.toString()
        itemView.setOnClickListener { v -> onItemClicked(v) }
    }

    /**
     * Does nothing until setListener supplies a listener. The position is read at the moment of
     * the click.
     */
    private fun onItemClicked(v: View) {
        listener?.onItemClick(v, adapterPosition)
    }

    /**
     * Gives the separator view to OutlineViewHolder as its contentView.
     */
    override val contentView: View get() = separatorView

    fun getCount(): Int = count
    /**
     * Keeps the stored count and the shown text in step.
     */
    fun setCount(value: Int) {
        count = value
        detailView.text = value.toString()
    }

    /**
     * Never returns null: after setTitle(null), it returns an empty string.
     */
    fun getTitle(): String? = titleView.text.toString()
    fun setTitle(value: String?) {
        titleView.text = value
    }

    fun setListener(listener: CatalogAdapter.OnItemClickListener?) {
        this.listener = listener
    }
}
