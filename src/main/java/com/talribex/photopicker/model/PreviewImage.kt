/*
 * Parcelable pair of a string id and an image URI.
 */
package com.talribex.photopicker.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PreviewImage(
    val id: String,
    val uri: Uri
) : Parcelable
