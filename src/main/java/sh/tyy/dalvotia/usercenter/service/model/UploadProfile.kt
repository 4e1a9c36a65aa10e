/*
 * Profile fields to upload; each defaults to null, so callers set only what changes. Jackson and
 * Gson both map the snake_case keys, and invitationCode alone is mutable.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.annotations.SerializedName

data class UploadProfile(
    @JsonProperty("user_name")
    @SerializedName("user_name")
    val name: String? = null,
    val birthday: Long? = null,
    val gender: String? = null,
    @JsonProperty("avatar_url")
    @SerializedName("avatar_url")
    val avatarURL: String? = null,
    @JsonProperty("invitation_code")
    @SerializedName("invitation_code")
    var invitationCode: String? = null
)
