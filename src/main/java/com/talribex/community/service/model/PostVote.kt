/*
 * Vote payload carrying the target's id as target_id and an integer direction.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class PostVote(
    @SerializedName("target_id") var targetId: String,
    var direction: Int,
)
