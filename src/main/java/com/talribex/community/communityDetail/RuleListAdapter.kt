/*
 * Shows a list of subdomo rules in a RecyclerView and lets the user reorder them by dragging,
 * through a ReorderCallback that calls back into isMovable and moveItem. Each row is bound with
 * whether its rule id is in selectedRuleIds, and with the RuleListener that receives edit and
 * select clicks by uuid. setData replaces the whole list and redraws every row. setSelectedIds
 * changes the selection without notifying, so the caller must trigger a redraw before the change
 * shows.
 */
package com.talribex.community.communityDetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SubdomoRulesManageViewHolderBinding
import com.talribex.community.ReorderCallback
import com.talribex.community.service.model.SubdomoRuleOut
import java.util.Collections

@StabilityInferred(parameters = 0)
internal class RuleListAdapter(
    private val listener: RuleListener,
) : RecyclerView.Adapter<SubdomoRuleViewHolder>(), ReorderCallback.ReorderListener {

    companion object {

        const val COMPOSE_STABILITY_BITS: Int = 8
    }

    interface RuleListener {

        fun onEditClick(uuid: String)

        fun onSelectClick(uuid: String)
    }

    /**
     * The callback gets this adapter as its ReorderListener, so drag gestures reach isMovable and
     * moveItem here.
     */
    val reorderCallback: ReorderCallback = ReorderCallback(this)

    var rules : List<SubdomoRuleOut> = listOf()

    var selectedRuleIds: List<String> = listOf()

    fun getItems(): List<SubdomoRuleOut> = rules

    fun setSelectedIds(ids: List<String>) {
        selectedRuleIds = ids
    }

    override fun getItemCount(): Int = rules.size

    override fun onBindViewHolder(
        holder: SubdomoRuleViewHolder,
        position: Int,
    ) {
        // A position past the end of rules binds nothing and leaves the holder as it was.
        val rule = rules.getOrNull(position) ?: return
        val selected = selectedRuleIds.contains(rule.id)
        holder.bind(rule, selected, listener)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): SubdomoRuleViewHolder {
        val binding = SubdomoRulesManageViewHolderBinding.inflate(
            LayoutInflater.from(
                parent.context
            ),
            parent,
            false
        )
        return SubdomoRuleViewHolder(binding)
    }

    override fun isMovable(position: Int): Boolean {
        return true
    }

    override fun moveItem(
        fromPosition: Int,
        toPosition: Int,
    ) {
        // The item moves one step at a time by adjacent swaps, so the items in between keep their
        // order. For example, moving from 1 to 3 in A,B,C,D swaps (1,2) and then (2,3), which
        // gives A,C,D,B.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(rules, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(rules, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }

    fun setData(rules: List<SubdomoRuleOut>) {
        this.rules = rules
        notifyDataSetChanged()
    }
}
