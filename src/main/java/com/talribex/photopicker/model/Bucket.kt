/*
 * Parcelable bucket whose id, name, optional cover image and image count are all read-only.
 */
package com.talribex.photopicker.model

import kotlinx.parcelize.Parcelize

@Parcelize
class Bucket(
    override val bucketId: Int,
    override val bucketName: String,
    override val coverImage: Image?,
    override val imageCount: Int
) : GeneralBucket
