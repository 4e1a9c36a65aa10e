/*
 * Gson request body asking to follow (true) or unfollow (false) target_uid.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class UserFollowIn(
    val follow: Boolean,
    @SerializedName("target_uid")
    val targetUid: Int
)
