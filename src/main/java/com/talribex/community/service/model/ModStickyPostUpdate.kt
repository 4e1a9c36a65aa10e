/*
 * Sets or clears a post's sticky flag; postId serializes as post_id.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class ModStickyPostUpdate(
    @SerializedName("post_id")
    var postId: String,
    var sticky: Boolean
)
