/*
 * Callbacks from a tag editor for navigation, user edits to the name and colour, dismissal and
 * saving.
 */
package com.talribex.community.communityDetail.tag

import androidx.compose.ui.text.input.TextFieldValue
import com.talribex.community.service.model.SubdomoTagColor

interface TagEditListener {
    fun onBack()
    fun onClose()
    fun onNameChanged(name: TextFieldValue)
    fun onColorSelected(color: SubdomoTagColor)
    fun onDismiss()
    fun onSave()
}
