/*
 * Gson uses the names "1", "-1" and "0" for the constants, and raw holds the same value as an Int.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

enum class VoteDirection(val raw: Int) {
    @SerializedName("1")
    UPVOTE(1),

    @SerializedName("-1")
    DOWNVOTE(-1),

    @SerializedName("0")
    NONE(0);
}
