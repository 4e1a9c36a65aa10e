package com.talribex.photopicker.model

import kotlinx.parcelize.Parcelize

/**
 * Bucket whose image count can be updated.
 */
@Parcelize
class MutableBucket(
    override val bucketId: Int,
    override val bucketName: String,
    override val coverImage: Image?,
    override var imageCount: Int
) : GeneralBucket
