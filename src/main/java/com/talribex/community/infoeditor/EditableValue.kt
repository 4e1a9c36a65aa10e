package com.talribex.community.infoeditor

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class EditableValue<T>(val old: T?) {
    /**
     * Non-null only while it differs from old, so it marks an unsaved change.
     */
    var pendingValue: T? = null

    /**
     * Falls back to old when there is no pending change.
     */
    val value: T? get() = pendingValue ?: old

    // Only keeps a pending value when it differs from the old one
    fun updateValue(value: T?) {
        if (value != old) {
            pendingValue = value
        } else {
            pendingValue = null
        }
    }
}
