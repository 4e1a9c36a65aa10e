/*
 * Pairs a uid with its im_user_sig value for IM login.
 */
package com.talribex.community.usercenter.model

import com.google.gson.annotations.SerializedName

data class LoginIMOut(
    val uid: Int,
    @SerializedName("im_user_sig") val imUserSig: String
)
