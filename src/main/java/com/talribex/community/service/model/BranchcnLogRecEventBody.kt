/*
 * Gson-mapped JSON body describing an event on a link for one device and user. Each
 * @SerializedName maps a snake_case JSON key onto a camelCase property.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

/**
 * Only intentUrl is nullable, so every other field must be supplied when building the body.
 */
data class BranchcnLogRecEventBody (
    @SerializedName("project")
    val project: String,
    @SerializedName("event")
    val event: String,
    @SerializedName("link_hash_id")
    val linkHashId: String,
    @SerializedName("intent_url")
    val intentUrl: String?,
    @SerializedName("operating_system")
    val operatingSystem: String,
    @SerializedName("operating_system_version")
    val operatingSystemVersion: String,
    @SerializedName("device_model")
    val deviceModel: String,
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("user_id")
    val userId: String
)
