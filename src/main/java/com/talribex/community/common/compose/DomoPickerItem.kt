/*
 * Holds one picker entry: an id, a string resource and an optional drawable resource.
 */
package com.talribex.community.common.compose

import androidx.annotation.StringRes
import androidx.annotation.DrawableRes

data class DomoPickerItem(
    val id: String,
    @StringRes
    val stringResId: Int,
    @DrawableRes val iconResId: Int?,
)
