/*
 * A vote request: the target id, serialized as target_id, and an integer direction.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class CommentVote(@SerializedName("target_id") var targetId: String, var direction: Int)
