/*
 * Extends Profile with a new-user flag and a token, reading the flag from JSON key new_user under
 * both Gson and Jackson.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.annotations.SerializedName

/**
 * The constructor passes signature first and shimoID second to Profile, the reverse of its own
 * parameter order.
 */
class LoginProfile(
    shimoID: Int,
    signature: String,
    @SerializedName("new_user")
    @JsonProperty("new_user")
    val isNewUser: Boolean,
    val token: String
) : Profile(signature, shimoID)
