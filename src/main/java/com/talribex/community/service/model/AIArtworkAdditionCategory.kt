/*
 * Parcelable id-and-name pair, so a category can pass between Android components.
 */
package com.talribex.community.service.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AIArtworkAdditionCategory(
    val id: String,
    val name: String
) : Parcelable
