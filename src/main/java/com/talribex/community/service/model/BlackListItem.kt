/*
 * Blacklist entry; id is a String for both types, and icon may be null.
 */
package com.talribex.community.service.model

import android.net.Uri

data class BlackListItem(
    val type: BlackListTargetType,
    val id: String,
    val name: String,
    val icon: Uri?,
)
