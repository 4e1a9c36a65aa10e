package com.talribex.photopicker.model

import android.os.Parcelable

/**
 * Common interface of [Bucket] and [MutableBucket].
 */
sealed interface GeneralBucket : Parcelable {
    val bucketId: Int
    val bucketName: String
    /**
     * Nullable, so a bucket can be built and parcelled without a cover.
     */
    val coverImage: Image?
    val imageCount: Int
}
