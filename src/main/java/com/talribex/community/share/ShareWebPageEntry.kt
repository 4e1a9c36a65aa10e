/*
 * Holds the link, title, description and thumbnail that together describe a shared web page.
 */
package com.talribex.community.share

import android.net.Uri

data class ShareWebPageEntry(
    val url: Uri,
    val title: String,
    val description: String,
    val thumbnailImage: ShareImage
)
