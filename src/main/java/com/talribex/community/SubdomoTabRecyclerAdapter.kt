/*
 * Lists a user's subdomos in two collapsible sections: section 0 holds moderated ones, led by an
 * action row, and section 1 holds joined ones. The overrides give RecyclerSectionAdapter the
 * section count, headers, row counts and view types, and bind header and row holders. Replacing
 * subdomos or the action flag redraws the whole list. The two expanded flags instead send exact
 * insert, remove and change notifications, so collapsing animates. Clicks and toggles are reported
 * to the Listener.
 */
package com.talribex.community

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SubdomoTabModCenterViewHolderBinding
import app.ui.binding2.SubdomoTabSubdomosSectionViewHolderBinding
import app.ui.binding2.SubdomoTabViewHolderBinding
import com.talribex.community.service.model.UserSubdomos

@StabilityInferred(parameters = 0)
class SubdomoTabRecyclerAdapter(
    private val listener: Listener
) : RecyclerSectionAdapter() {

    companion object {
        private const val VIEW_TYPE_SUBDOMO = 0
        private const val VIEW_TYPE_SECTION = 1
        private const val VIEW_TYPE_ACTION = 2
    }

    /**
     * Every assignment triggers notifyDataSetChanged, so a data change is never animated.
     */
    var subdomos: UserSubdomos? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * bindRow reads this flag to set the action row's visibility.
     */
    var isActionChecked = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var isModeratingExpanded = true
        set(value) {
            if (field == value) return
            field = value
            // The count includes the action row: 3 moderated items insert or remove 4 rows after
            // the header. The Unit payload rebinds only the header. With nothing moderated no row
            // comes or goes, only the header, which an empty section shows while collapsed.
            val start = getSectionStart(0) + 1
            val count = subdomos?.moderating?.takeIf { it.isNotEmpty() }?.let { it.size + 1 } ?: 0
            if (value) notifyItemRangeInserted(start, count) else notifyItemRangeRemoved(start, count)
            when {
                count > 0 || getSectionCount() < 1 -> notifyItemChanged(getSectionStart(0), Unit)
                value -> notifyItemRemoved(getSectionStart(0))
                else -> notifyItemInserted(getSectionStart(0))
            }
        }

    var isJoinedExpanded = true
        set(value) {
            if (field == value) return
            field = value
            // Joined has no action row, so the count is just its size; when empty, only its header
            // comes or goes.
            val start = getSectionStart(1) + 1
            val count = subdomos?.joined?.size ?: 0
            if (value) notifyItemRangeInserted(start, count) else notifyItemRangeRemoved(start, count)
            when {
                count > 0 || getSectionCount() < 1 -> notifyItemChanged(getSectionStart(1), Unit)
                value -> notifyItemRemoved(getSectionStart(1))
                else -> notifyItemInserted(getSectionStart(1))
            }
        }

    /**
     * A null subdomos counts as empty.
     */
    fun isEmpty() = (subdomos?.count() ?: 0) < 1

    /**
     * Section 0 row 0 is the action row, so its data rows shift by one: row 3 maps to
     * moderating[2]. Joined rows map directly.
     */
    private fun toDataIndex(section: Int, row: Int) =
        if (section == 0) row - 1 else row

    /**
     * Section 1's header position follows from section 0's size. With 3 moderated items, section 0
     * has a header and 4 rows, so section 1 starts at 5. An empty expanded section 0 has no
     * header, so section 1 starts at 0; collapsed, its lone header moves section 1 to 1.
     */
    private fun getSectionStart(section: Int) =
        when (section) {
            0 -> 0
            1 -> getRowCount(0).let { if (it < 1 && isModeratingExpanded) 0 else it + 1 }
            else -> 0
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_ACTION -> BindingViewHolder(
                SubdomoTabModCenterViewHolderBinding.inflate(inflater, parent, false)
            )
            VIEW_TYPE_SECTION -> SectionHeaderViewHolder(
                SubdomoTabSubdomosSectionViewHolderBinding.inflate(inflater, parent, false)
            )
            else -> SubdomoViewHolder(
                SubdomoTabViewHolderBinding.inflate(inflater, parent, false)
            )
        }
    }

    /**
     * Only the first row of section 0 is the action row; every other row is a subdomo row.
     */
    override fun getRowViewType(section: Int, row: Int): Int {
        return if (section == 0 && row == 0) VIEW_TYPE_ACTION else VIEW_TYPE_SUBDOMO
    }

    override fun getSectionViewType(section: Int): Int {
        return VIEW_TYPE_SECTION
    }

    /**
     * A non-empty section always has a header. An empty one shows its header only while collapsed,
     * so an expanded empty section takes no positions at all.
     */
    override fun hasHeader(section: Int): Boolean {
        return if (getRowCount(section) < 1) {
            when {
                section == 0 && !isModeratingExpanded -> {
                    true
                }
                section == 1 && !isJoinedExpanded -> {
                    true
                }
                else -> {
                    false
                }
            }
        } else {
            true
        }
    }

    /**
     * Section 0 adds one row for the action row, but only when at least one item is moderated: 3
     * items give 4 rows, none give 0. A collapsed section reports 0 rows.
     */
    override fun getRowCount(section: Int): Int {
        return if (section == 0) {
            when {
                !isModeratingExpanded -> {
                    0
                }
                subdomos?.moderating?.isEmpty() ?: true -> {
                    0
                }
                else -> {
                    (subdomos?.moderating?.size ?: 0) + 1
                }
            }
        } else {
            when {
                !isJoinedExpanded -> {
                    0
                }
                else -> {
                    subdomos?.joined?.size ?: 0
                }
            }
        }
    }

    /**
     * Both sections exist as soon as either list has items; with both lists empty or subdomos null
     * there are none.
     */
    override fun getSectionCount(): Int {
        return subdomos?.let {
            if (it.moderating.isEmpty() && it.joined.isEmpty()) 0 else 2
        } ?: 0
    }

    override fun bindRow(
        holder: RecyclerView.ViewHolder,
        section: Int,
        row: Int
    ) {
        // Only the action row uses BindingViewHolder, so this type check picks it out before any
        // data lookup.
        if (holder is BindingViewHolder) {
            holder.setVisible(isActionChecked)
            holder.itemView.setOnClickListener { listener.onActionClick() }
            return
        }
        val subdomoList = if (section == 0) {
            subdomos?.moderating ?: return
        } else {
            subdomos?.joined ?: return
        }
        // A row whose index falls outside its list is left unbound.
        val subdomo = subdomoList.getOrNull(toDataIndex(section, row)) ?: return
        if (holder is SubdomoViewHolder) {
            // A separator is drawn under each item except the last in its list, and a subtitle is
            // shown only for moderated items. The trailing lambda reports a toggle together with
            // the item's id.
            holder.bind(
                subdomo,
                listener,
                showSeparator = toDataIndex(section, row) < subdomoList.size - 1,
                showSubtitle = section == 0
            ) {
                listener.onModerationToggled(subdomo.id, it)
            }
        }
    }

    override fun bindSection(
        holder: RecyclerView.ViewHolder,
        section: Int
    ) {
        // Only sections 0 and 1 get header text; any other holder type is ignored.
        val holder = holder as? SectionHeaderViewHolder ?: return
        when (section) {
            0 -> holder.bind(
                text = holder.itemView.context.getString(R.string.subdomo_tab_section_moderating),
                expanded = isModeratingExpanded,
                index = section
            ) {
                listener.onIndexChanged(it)
            }
            1 -> holder.bind(
                text = holder.itemView.context.getString(R.string.subdomo_tab_section_joined),
                expanded = isJoinedExpanded,
                index = section
            ) {
                listener.onIndexChanged(it)
            }
        }
    }

    /**
     * Adds action-row clicks and moderation toggles to the base callback, which supplies
     * onIndexChanged for the section headers.
     */
    interface Listener : RecyclerSectionAdapter.Callback {
        fun onActionClick()
        fun onModerationToggled(id: String, enabled: Boolean)
    }
}
