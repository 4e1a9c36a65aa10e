/*
 * Holds one remove-reason option: its type, optional text and optional id.
 */
package com.talribex.community.managerCenter

import com.talribex.community.service.model.ModRemoveReasonType

data class RemoveReasonPickerItemData(
    val removeReasonType: ModRemoveReasonType,
    val reasonText: String?,
    val reasonId: String?
)
