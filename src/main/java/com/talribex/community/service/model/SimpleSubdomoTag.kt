/*
 * Parcelable subdomo tag pairing an id and name with a SubdomoTagColor.
 */
package com.talribex.community.service.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SimpleSubdomoTag(
    val id: String,
    val name: String,
    val color: SubdomoTagColor
) : Parcelable
