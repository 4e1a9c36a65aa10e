/*
 * Parcelable metadata for one image in external storage, plus a derived content URI.
 */
package com.talribex.photopicker.model

import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import kotlinx.parcelize.Parcelize

/**
 * Images extracted from external storage.
 */
@Parcelize
data class Image(
    val imageId: Int,
    val name: String?,
    val byteSize: Long,
    val width: Int,
    val height: Int,
    val imageMimeType: String,
    val dateAdded: Long,
    val bucketId: Int,
) : Parcelable {

    /**
     * Rebuilt on every read by appending the id to the external images URI, so id 42 ends in
     * "/42".
     */
    val contentUri: Uri
        get() = Uri.withAppendedPath(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            this.imageId.toString()
        )
}
