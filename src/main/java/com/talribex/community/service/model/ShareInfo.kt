/*
 * Title, description and an optional URL describing content to share.
 */
package com.talribex.community.service.model

data class ShareInfo(
    val title: String,
    val description: String,
    val url: String?,
)
