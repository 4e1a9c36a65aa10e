/*
 * Shows a picker of book groups inside a RelativeLayout, with cancel, move-out and create buttons
 * that callers wire up themselves. Setting groups fills the inner adapter and switches between the
 * list and an empty view. The adapter reads currentGroup at bind time to highlight one row.
 * Tapping any other row passes that group to the registered OnItemClickListener and then rebinds
 * every row.
 */
package sh.tyy.dalvotia.bookshelf

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmOverloads
import platform.DimensionUtils
import dalvotia.app.R
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.util.listen
import sh.tyy.tycore.recyclerview.AttractionsRecyclerView

class GroupMoveDialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // The layout must be inflated before the views below are looked up.
    init {
        LayoutInflater.from(context).inflate(R.layout.group_move_dialog, this, true)
    }

    /**
     * Property initializers and init blocks run in declaration order, so this adapter already
     * exists when the second init block attaches it to the list.
     */
    private val adapter = GroupAdapter(context)

    val cancelButton: TextView = findViewById(R.id.cancel_btn)
    val moveOutButton: View = findViewById(R.id.move_out_container)
    val createButton: View = findViewById(R.id.add_btn)
    private val emptyView: View = findViewById(R.id.empty_view)
    private val contentView: AttractionsRecyclerView = findViewById(R.id.content_view)

    /**
     * Assigning this does not redraw rows; the highlight changes on the next bind, for example
     * after setting groups.
     */
    var currentGroup: BookGroup? = null


    init {
        contentView.layoutManager = LinearLayoutManager(context)
        contentView.adapter = adapter
        contentView.setMaxHeightPixel(DimensionUtils.dpToPx(181))
    }

    fun setOnClickItemListener(listener: OnItemClickListener) {
        adapter.listener = listener
    }

    fun setTitleText(titleText: String) {
        findViewById<TextView>(R.id.title).text = titleText
    }

    /**
     * Only VISIBLE counts, so an INVISIBLE button would also report false.
     */
    fun isMoveOutVisible(): Boolean {
        return moveOutButton.visibility == View.VISIBLE
    }

    fun setMoveOutEnable(value: Boolean) {
        moveOutButton.visibility = if (value) View.VISIBLE else View.GONE
    }

    var groups: List<BookGroup>
        get() = adapter.groups
        set(value) {
            adapter.groups = value
            // An empty list hides the recycler and shows the empty view; any other list does the
            // reverse.
            if (value.isEmpty()) {
                emptyView.visibility = View.VISIBLE
                contentView.visibility = View.GONE
            } else {
                emptyView.visibility = View.GONE
                contentView.visibility = View.VISIBLE
            }
        }

    private inner class GroupAdapter(val context: Context) :
        RecyclerView.Adapter<GroupViewHolder>() {

        private val viewType = 1

        var listener: OnItemClickListener? = null

        var groups: List<BookGroup> = listOf()
            set(value) {
                field = value
                // Rebinds every row, which also refreshes the highlight from currentGroup.
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
            return GroupViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_book_group_picker,
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            return groups.size
        }

        override fun getItemViewType(position: Int): Int {
            return viewType
        }

        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            // A position past the end of groups binds nothing.
            val item = groups.getOrNull(position) ?: return
            // Only the last row hides its separator: with 3 groups, position 2 gets true.
            holder.bind(
                context,
                currentGroup,
                item,
                groups.size - 1 == position
            )
            // The handler looks up the group by the position it receives, not the item bound here,
            // and does nothing if that position is out of range.
            holder.listen { pos, _ ->
                val item = groups.getOrNull(pos)
                item?.let { group ->
                    if (group.uuid == currentGroup?.uuid) {
                        // Tapping the group that is already current neither calls the listener nor
                        // refreshes the list.
                        return@let
                    }
                    listener?.onItemClick(group)
                    // Runs after the listener, so any change the listener makes to currentGroup
                    // shows in the rebound rows.
                    notifyDataSetChanged()
                }
            }
        }
    }

    private class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.text_view)
        private val separatorView: View = itemView.findViewById(R.id.separator_view)
        private val selectedView: View = itemView.findViewById(R.id.selected_view)

        fun bind(
            context: Context,
            selectedGroup: BookGroup?,
            bookGroup: BookGroup,
            hideSeparator: Boolean
        ) {
            titleView.text = bookGroup.title
            // Groups are matched by uuid, not by object identity.
            val selected = selectedGroup?.uuid == bookGroup.uuid
            if (selected) {
                selectedView.visibility = View.VISIBLE
                titleView.setTextColor(context.resources.getColor(R.color.dimo_static_dodger_blue))
            } else {
                selectedView.visibility = View.GONE
                titleView.setTextColor(context.resources.getColor(R.color.dimo_gunmetal))
            }
            if (hideSeparator) {
                // INVISIBLE keeps the separator's space in the layout, unlike GONE.
                separatorView.visibility = View.INVISIBLE
            } else {
                separatorView.visibility = View.VISIBLE
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(group: BookGroup)
    }
}
