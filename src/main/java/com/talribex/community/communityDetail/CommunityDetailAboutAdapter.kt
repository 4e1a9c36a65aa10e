/*
 * Feeds a sectioned RecyclerView with a community's rules as section 0 and its moderators as
 * section 1, and each section gets a title header only when its list is non-empty. The section
 * base class asks for counts, view types and bindings per section and row; this adapter answers
 * from about and inflates one of three holder kinds. It also keeps the expanded rule ids itself,
 * so a rule's open state outlives view recycling. Replacing about redraws everything, while
 * setting moderatorTitle or tapping a rule refreshes a single position with a Unit payload.
 */
package com.talribex.community.communityDetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.CommunityAboutHeaderViewHolderBinding
import app.ui.binding2.RulesDisplayViewHolderBinding
import app.ui.binding2.UserListItemBinding
import com.talribex.community.R
import com.talribex.community.RecyclerSectionAdapter
import com.talribex.community.service.model.CommunityAbout

@StabilityInferred(parameters = 0)
class CommunityDetailAboutAdapter(private val listener: OnModeratorClickListener) :
    RecyclerSectionAdapter() {
    /**
     * A null about, or a null or empty list, yields zero rows and no header for that section.
     */
    var about: CommunityAbout? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var moderatorTitle: String? = null
        set(value) {
            field = value
            // Assigning null skips the refresh; bindSection falls back to the default string on
            // the next rebind.
            if (value != null) {
                // Refresh the moderator section header
                val position = if (!about?.rules.isNullOrEmpty()) {
                    about!!.rules.size + 1
                } else {
                    0
                }
                notifyItemChanged(position, Unit)
            }
        }

    interface OnModeratorClickListener {
        fun onModeratorClick(position: Int)
    }

    companion object {
        private const val TYPE_RULE = 0
        private const val TYPE_HEADER = 1
        private const val TYPE_MODERATOR = 2
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_RULE -> {
                SubdomoRulesDisplayViewHolder(
                    RulesDisplayViewHolderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            TYPE_MODERATOR -> {
                UserViewHolder(
                    UserListItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            else -> {
                TitleViewHolder(
                    CommunityAboutHeaderViewHolderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Keyed by rule id rather than by position, so a rule's expansion stays with that rule.
     */
    private val expandedRuleIds = mutableSetOf<String>()
    override fun getRowViewType(section: Int, row: Int): Int {
        return when (section) {
            0 -> TYPE_RULE
            1 -> TYPE_MODERATOR
            else -> TYPE_RULE
        }
    }

    /**
     * Every header reports TYPE_HEADER, which onCreateViewHolder handles in its else branch by
     * creating a TitleViewHolder.
     */
    override fun getSectionViewType(section: Int): Int {
        return 1
    }

    override fun hasHeader(section: Int): Boolean {
        return when (section) {
            0 -> !about?.rules.isNullOrEmpty()
            1 -> !about?.moderators.isNullOrEmpty()
            else -> false
        }
    }

    override fun getRowCount(section: Int): Int {
        return when (section) {
            0 -> {
                about?.rules?.size ?: 0
            }

            1 -> {
                about?.moderators?.size ?: 0
            }

            else -> {
                0
            }
        }
    }

    override fun getSectionCount(): Int {
        return 2
    }

    override fun bindRow(holder: RecyclerView.ViewHolder, section: Int, row: Int) {
        val viewType = getRowViewType(section, row)
        if (viewType == TYPE_RULE) {
            val value = about?.rules?.getOrNull(row) ?: return
            // about is non-null here because value was just found in it.
            val isLast = about!!.rules.size - 1 == row
            (holder as? SubdomoRulesDisplayViewHolder)?.run {
                bind(value, isLast, expanded = value.id in expandedRuleIds)
                // The listener is reinstalled on each bind, so it captures the rule currently
                // shown.
                itemView.setOnClickListener {
                    if (value.id in expandedRuleIds) {
                        expandedRuleIds.remove(value.id)
                    } else {
                        expandedRuleIds.add(value.id)
                    }
                    // Update cache and refresh data
                    about?.rules?.indexOfFirst { it.id == value.id }?.takeIf { it >= 0 }
                        ?.let { notifyItemChanged(it + 1, Unit) }
                }
            }
        } else if (viewType == TYPE_MODERATOR) {
            val user = about?.moderators?.getOrNull(row)
            (holder as? UserViewHolder)?.run {
                if (user != null) {
                    // The Int the holder's callback reports is passed on to the listener
                    // unchanged.
                    bindUser(user) { listener.onModeratorClick(it) }
                }

            }
        }

    }

    override fun bindSection(holder: RecyclerView.ViewHolder, section: Int) {
        val title = when (section) {
            0 -> holder.itemView.context.getString(R.string.subdomo_rules)
            // A non-null moderatorTitle overrides the default moderator string.
            1 -> moderatorTitle ?: holder.itemView.context.getString(R.string.moderator)
            else -> ""
        }
        (holder as? TitleViewHolder)?.run {
            setTitle(title)
        }
    }
}
