/*
 * Two join directions, which Gson writes as the strings JOIN and LEAVE.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

enum class JoinAction {
    @SerializedName("JOIN")
    JOIN,
    @SerializedName("LEAVE")
    LEAVE
}
