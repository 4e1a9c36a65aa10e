/*
 * Moderator states with codes 0, -10 and 10, which Gson matches through SerializedName.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

enum class ModeratorStatus(val raw: Int) {
    @SerializedName("0")
    PENDING(0),

    @SerializedName("-10")
    REFUSED(-10),

    @SerializedName("10")
    ACCEPTED(10)
}
