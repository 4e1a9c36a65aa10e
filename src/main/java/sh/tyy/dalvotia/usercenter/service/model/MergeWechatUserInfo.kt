/*
 * Describes one account in a WeChat merge, where uid and token are required and the avatar, name,
 * book count and note count default to null.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implements java.io.Serializable, so any field added here must have a serializable type.
 */
data class MergeWechatUserInfo(

    @SerializedName("uid")
    val userId: String,

    @SerializedName("token")
    val token: String,

    @SerializedName("avatar_url")
    val avatarURL: String? = null,

    @SerializedName("user_name")
    val username: String? = null,

    @SerializedName("book_count")
    val bookCount: Int? = null,

    @SerializedName("note_count")
    val noteCount: Int? = null

) : Serializable
