/*
 * Extends the SMS request with a ticket and a random string, which is sent under the JSON key
 * randstr.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class SendSMSBodyV2(
    @SerializedName("area_code")
    val areaCode: String,
    val phone: String,
    val ticket: String,
    @SerializedName("randstr")
    val randString: String,
)
