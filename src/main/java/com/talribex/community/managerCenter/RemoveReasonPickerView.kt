/*
 * Shows a picker of removal reasons in a RecyclerView. showReasons builds the rows, stores the
 * listener and dismiss callback, and clears any selection. Tapping a row selects it and redraws
 * the list; tapping an OTHER row also reports OTHER at once. Any other reason reaches the listener
 * only through the confirm button, which turns green while a non-OTHER row is selected. Cancel
 * calls the dismiss callback.
 */
package com.talribex.community.managerCenter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.RemoveReasonItemBinding
import app.ui.binding2.RemoveReasonPickerBinding
import com.talribex.community.R
import com.talribex.community.service.model.ModRemoveReasonType
import com.talribex.community.service.model.SubdomoRuleOut
import com.talribex.uikit.view.clipToBoundsOutline
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils

class RemoveReasonPickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onReasonSelected(itemData: RemoveReasonPickerItemData)
    }

    private var listener: Listener? = null
    /**
     * Defaults to a no-op, so cancel does nothing before showReasons is called.
     */
    private var onDismiss: (() -> Unit) = {}
    /**
     * The adapter reads this for both the row count and the row data, and showReasons replaces it
     * whole.
     */
    private var items = listOf<RemoveReasonPickerItemData>()
    /**
     * Matched against rows with ==, both when binding and in setSelectedItemData.
     */
    private var selectedItemData: RemoveReasonPickerItemData? = null

    private val binding =
        RemoveReasonPickerBinding.inflate(LayoutInflater.from(context), this, true)

    fun showReasons(
        subdomoRules: List<SubdomoRuleOut>,
        listener: Listener,
        onDismiss: () -> Unit,
    ) {
        this.listener = listener
        this.onDismiss = onDismiss

        // Rows are ordered as one NONE row, then one row per rule, then one row per display type.
        // Example: two rules and three display types give six rows.
        val items = mutableListOf(
            RemoveReasonPickerItemData(
                removeReasonType = ModRemoveReasonType.NONE,
                reasonText = null,
                reasonId = null
            )
        )
        items.addAll(subdomoRules.map { it.toRemoveReasonPickerItemData() })
        items.addAll(ModRemoveReasonType.removeReasonDisplayTypes().map {
            RemoveReasonPickerItemData(
                removeReasonType = it,
                reasonText = null,
                reasonId = null
            )
        })
        this.items = items
        // Any selection from an earlier call is cleared.
        setSelectedItemData(null)
        // A full refresh, because the whole list was replaced.
        adapter.notifyDataSetChanged()
    }

    /**
     * Declared before the init block, which assigns it to the RecyclerView. Property initializers
     * and init blocks run in source order.
     */
    private val adapter: ReasonAdapter = ReasonAdapter()

    init {
        binding.recyclerView.clipToRoundedOutline(DimensionUtils.dpToPx(16))

        binding.confirmButton.clipToBoundsOutline()
        binding.recyclerView.adapter = adapter

        binding.confirmButton.setOnClickListener { onConfirmClicked(it) }
        binding.cancelButton.setOnClickListener { onCloseClicked(it) }
    }

    inner class ReasonAdapter : RecyclerView.Adapter<RemoveReasonViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RemoveReasonViewHolder {
            val itemBinding =
                RemoveReasonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return RemoveReasonViewHolder(itemBinding)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RemoveReasonViewHolder, position: Int) {
            // A position past the end of the list leaves the holder unbound.
            val item = items.getOrNull(position) ?: return
            // Despite the name, true shows the separator. Every row except the last gets one; with
            // six rows, positions 0 to 4 do.
            val hideBottomDivider = position < items.size - 1
            // An OTHER row never shows as current, even when it is the stored selection.
            val selected = selectedItemData == item &&
                item.removeReasonType != ModRemoveReasonType.OTHER
            holder.bindItem(
                itemData = item,
                showSeparator = hideBottomDivider,
                allowEditing = item.removeReasonType == ModRemoveReasonType.OTHER,
                isCurrentReason = selected,
            )

            // The listener is set again on every bind, so it always captures this row's current
            // item.
            holder.itemView.setOnClickListener {
                onItemClicked(item)
            }
        }

        private fun onItemClicked(itemData: RemoveReasonPickerItemData) {
            // The selection is stored before notifyDataSetChanged, so the redraw shows the new
            // current row.
            this@RemoveReasonPickerView.setSelectedItemData(itemData)
            notifyDataSetChanged()
            if (itemData.removeReasonType == ModRemoveReasonType.OTHER) {
                // A new OTHER item with no text or id is reported, not the tapped row itself.
                listener?.onReasonSelected(RemoveReasonPickerItemData(ModRemoveReasonType.OTHER, null, null))
            }
        }
    }

    private fun setSelectedItemData(value: RemoveReasonPickerItemData?) {
        if (selectedItemData == value) return
        selectedItemData = value
        // Green only when a non-OTHER item is selected. With null or OTHER the button gets the
        // separator color.
        binding.confirmButton.setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (value != null && value.removeReasonType != ModRemoveReasonType.OTHER) {
                    R.color.domo_static_green
                } else R.color.separator_view_color
            )
        )
    }

    private fun onConfirmClicked(view: View) {
        // With nothing selected this does nothing. Otherwise the stored item is passed on,
        // including an OTHER item if that was the last row tapped.
        selectedItemData?.let {
            listener?.onReasonSelected(it)
        }
    }

    private fun onCloseClicked(view: View) {
        onDismiss.invoke()
    }
}
