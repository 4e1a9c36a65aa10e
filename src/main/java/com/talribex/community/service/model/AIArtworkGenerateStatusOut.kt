package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

/** Where the generation of an AI artwork post stands. */
enum class AIArtworkGenerateStatusOut {
    @SerializedName("PENDING")
    PENDING,

    @SerializedName("RUNNING")
    RUNNING,

    @SerializedName("COMPLETION")
    COMPLETION,
}
