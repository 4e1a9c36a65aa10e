/*
 * Gson-mapped JSON body for a redeem record. Project, reward, point and cash have no annotation,
 * so their JSON keys match the property names.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class BranchcnRedeemLogRecEventBody (
    val project: String,
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("redeem_date")
    val redeemDate: Long,
    val reward: String,
    val point: Double,
    val cash: Double
)
