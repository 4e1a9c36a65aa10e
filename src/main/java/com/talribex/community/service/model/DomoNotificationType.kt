/*
 * Lists the notification kinds; Gson maps each JSON string to a constant through SerializedName.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

/**
 * raw keeps the same wire string for code that needs it outside Gson.
 */
enum class DomoNotificationType(
    val raw: String,
) {
    /**
     * Each SerializedName value equals its constant's raw, so parsing and raw agree.
     */
    @SerializedName("message")
    MESSAGE("message"),

    @SerializedName("link")
    LINK("link"),

    @SerializedName("reply_comment")
    REPLY_COMMENT("reply_comment"),

    @SerializedName("comment")
    COMMENT("comment"),

    @SerializedName("popular_post")
    POPULAR_POST("popular_post"),

    @SerializedName("vote_comment")
    VOTE_COMMENT("vote_comment"),

    @SerializedName("vote_post")
    VOTE_POST("vote_post"),
}
