/*
 * Subdomo blacklist target; targetType defaults to SUBDOMO, so callers pass only the String id.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class BlackListSubdomoTarget(
    @SerializedName("target_type") val targetType: BlackListTargetType = BlackListTargetType.SUBDOMO,
    val id: String,
) : BlackListTarget
