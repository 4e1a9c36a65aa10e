/*
 * Lists the kinds of uploaded image and gives each one a maximum file size, an optional fixed
 * output format and an optional target size pair.
 */
package com.talribex.community

import app.image.upload.ImageFormat

enum class ImageType {
    SUBDOMO_ICON,
    /**
     * 帖子无文字图片
     */
    POST_IMAGE,

    POST_TEXT_IMAGE,

    USER_BANNER,
    SUBDOMO_BANNER,

    REPORT,
    COMMENT_IMAGE,

    AI_ARTWORK_REFERENCE_IMAGE;

    /**
     * Banners, post images and reports allow 20480; icons and comment images 10240; text-post
     * images 2048; AI reference images 1024.
     */
    val maxFileSize
        get() = when (this) {
            ImageType.SUBDOMO_BANNER,
            ImageType.USER_BANNER,
            ImageType.POST_IMAGE,
            ImageType.REPORT,
                -> 20 * 1024

            ImageType.SUBDOMO_ICON,
            ImageType.COMMENT_IMAGE
                -> 10 * 1024

            ImageType.POST_TEXT_IMAGE
                -> 2 * 1024

            ImageType.AI_ARTWORK_REFERENCE_IMAGE
                -> 1024
        }

    /**
     * JPEG for both banners and the subdomo icon; null for every other kind.
     */
    fun getImageFormat() = when (this) {
        ImageType.REPORT,
        ImageType.POST_IMAGE,
        ImageType.POST_TEXT_IMAGE,
        ImageType.COMMENT_IMAGE,
        ImageType.AI_ARTWORK_REFERENCE_IMAGE
            -> null

        ImageType.SUBDOMO_BANNER,
        ImageType.USER_BANNER,
        ImageType.SUBDOMO_ICON
            -> ImageFormat.JPEG
    }

    /**
     * Banners map to 1125 to 480, the icon to a square 512 and AI reference images to a square
     * 1280; the rest return null.
     */
    val targetSize
        get() = when (this) {
            ImageType.SUBDOMO_BANNER,
            ImageType.USER_BANNER,
                -> 1125 to 480

            ImageType.SUBDOMO_ICON
                -> 512 to 512

            ImageType.AI_ARTWORK_REFERENCE_IMAGE
                -> 1280 to 1280

            ImageType.REPORT,
            ImageType.POST_IMAGE,
            ImageType.POST_TEXT_IMAGE,
            ImageType.COMMENT_IMAGE
                -> null
        }
}
