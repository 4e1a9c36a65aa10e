/*
 * Builds a picker Tag from a topic's raw id, emoji and localized name.
 */
package com.talribex.community.picker

import android.content.Context
import com.talribex.community.model.Topic

fun Topic.asTag(context: Context): TagPickerView.Tag =
    TagPickerView.Tag(raw, emoji(context), localizedName(context))
