/*
 * Gson request body sending area code, phone and code, with area_code as a snake_case key.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class BindPhoneBody(
    @SerializedName("area_code")
    val areaCode: String,
    val phone: String,
    val code: String,
)
