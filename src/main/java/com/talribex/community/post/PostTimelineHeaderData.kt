/*
 * Holds the header fields for one post row; every field defaults to null or false when no value is
 * given.
 */
package com.talribex.community.post

import android.net.Uri
import java.util.Date

data class PostTimelineHeaderData(
    val icon: Uri? = null,
    val subdomoName: String? = null,
    val username: String? = null,
    val isModerator: Boolean = false,
    val createdAt: Date? = null,
    val isModRemoved: Boolean = false,
    val isSticky: Boolean = false,
    val joinedSubdomo: Boolean? = null,
    val isShowVisibilityPrivate: Boolean = false,
)
