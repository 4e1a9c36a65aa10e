/*
 * Request body pairing an id with the PostVisibility to apply.
 */
package com.talribex.community.service.model

data class PostUpdateVisibility(
    val id: String,
    var visibility: PostVisibility
)
