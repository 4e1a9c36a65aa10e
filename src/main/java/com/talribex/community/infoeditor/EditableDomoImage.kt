/*
 * Holds an existing image value and a pending EditorImage edit, which stays null until one is set.
 */
package com.talribex.community.infoeditor

import androidx.compose.runtime.internal.StabilityInferred
import com.talribex.community.createPost.EditorImage

@StabilityInferred(parameters = 0)
data class EditableDomoImage<T>(val old: T?) {
    var pendingEdit: EditorImage? = null
}
