/*
 * Pairs a shared image with an optional, nullable thumbnail image.
 */
package com.talribex.community.share

data class ShareImageEntry(
    val image: ShareImage,
    val thumbnailImage: ShareImage?
)
