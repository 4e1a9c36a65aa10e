/*
 * Gson request body for phone login; areaCode is sent as "area_code", and the other fields go
 * under their own names.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class LoginWithPhoneBody(
    @SerializedName("area_code")
    val areaCode: String,
    val phone: String,
    val code: String,
    val preset: PhoneLoginPreset?,
)
