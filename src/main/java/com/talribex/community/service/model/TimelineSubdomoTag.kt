/*
 * Parcelable id and name pair, so a tag can be passed between Android components.
 */
package com.talribex.community.service.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TimelineSubdomoTag(
    val id: String,
    val name: String,
) : Parcelable
