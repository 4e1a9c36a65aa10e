/*
 * Configures a detail list whose recycler view is laid out vertically, and turns its scroll events
 * into calls on one optional BookDetailListener set through setListener. Until a listener is set,
 * the events are dropped, since every call goes through a null-safe reference. An idle scroll
 * state triggers onScrollIdle, while the direction listener's onHide and onShow pass true and
 * false to onLoadingChanged.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sh.tyy.dalvotia.usercenter.R
import sh.tyy.tycore.common.RecyclerScrollDirectionListener
import sh.tyy.tycore.recyclerview.AttractionsRecyclerView

class BookDetailViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val recyclerView: AttractionsRecyclerView = itemView.findViewById(R.id.recycler_view)
    private val emptyView: View = itemView.findViewById(R.id.empty_view)

    /**
     * Each setListener call replaces this single listener rather than adding another.
     */
    private var listener: BookDetailListener? = null

    fun setAdapter(adapter: NoteAdapter) = recyclerView.setAdapter(adapter)

    fun setListener(listener: BookDetailListener) {
        this.listener = listener
    }

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)

        // This fires only when the scroll state becomes idle; dragging and settling are
        // ignored.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listener?.onScrollIdle()
                }
            }
        })

        recyclerView.addOnScrollListener(object : RecyclerScrollDirectionListener() {
            override fun onHide() {
                listener?.onLoadingChanged(true)
            }

            override fun onShow() {
                listener?.onLoadingChanged(false)
            }
        })
    }

    /**
     * The predicate defaults to null and is handed, together with the held empty view, straight to
     * the recycler view's setEmptyView.
     */
    fun bindEmptyView(isEmpty: (() -> Boolean)? = null) = recyclerView.setEmptyView(emptyView, isEmpty)

    interface BookDetailListener {
        fun onLoadingChanged(isScrolledDown: Boolean)
        fun onScrollIdle()
    }
}
