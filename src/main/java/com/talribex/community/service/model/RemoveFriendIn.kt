/*
 * Gson request body with one integer target_uid, the same shape as RemoveFollowerIn.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class RemoveFriendIn(
    @SerializedName("target_uid")
    val targetUid: Int
)
