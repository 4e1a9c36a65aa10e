/*
 * Binds one remove-reason row. It picks the row's label from the item data, then shows or hides
 * the separator, the selected mark and the arrow from the flags passed in.
 */
package com.talribex.community.managerCenter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.RemoveReasonItemBinding
import com.talribex.community.service.model.ModRemoveReasonType

class RemoveReasonViewHolder(
    private val binding: RemoveReasonItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * itemData: 要绑定的item
     * param: showSeparator 是否显示分割线
     * param: allowEditing 是否显示箭头图标
     * param: isCurrentReason 是否显示选中标记
     */
    fun bindItem(
        itemData: RemoveReasonPickerItemData,
        showSeparator: Boolean,
        allowEditing: Boolean = false,
        isCurrentReason: Boolean
    ) {
        // Only SUBDOMO_RULE items show their own text, falling back to the localized type name
        // when that text is null. Every other type uses its localized name.
        binding.textView.text = if (itemData.removeReasonType == ModRemoveReasonType.SUBDOMO_RULE) {
            itemData.reasonText ?: itemData.removeReasonType.localizedName(itemView.context)
        } else {
            itemData.removeReasonType.localizedName(itemView.context)
        }
        // INVISIBLE keeps the separator's space when hidden, while the selected mark and arrow use
        // GONE and give their space up.
        binding.separatorView.visibility = (if (showSeparator) View.VISIBLE else View.INVISIBLE)
        binding.selectedImageView.visibility = (if (isCurrentReason) View.VISIBLE else View.GONE)
        binding.arrowsImageView.visibility = (if (allowEditing) View.VISIBLE else View.GONE)
    }
}
