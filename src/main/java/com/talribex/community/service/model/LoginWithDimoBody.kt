package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

/** Signs in with the book-notes (Dimo) account: its user id and session token. */
data class LoginWithDimoBody(
    @SerializedName("dimo_uid")
    val dimoUid: Int,
    @SerializedName("dimo_token")
    val dimoToken: String,
)
