/*
 * Request body naming the phone number for an SMS, with the area code sent as area_code.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class SendSMSBody(
    @SerializedName("area_code")
    val areaCode: String,
    val phone: String,
)
