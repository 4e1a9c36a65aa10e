/*
 * User blacklist target with an Int id; targetType defaults to USER and is sent as target_type.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class BlackListUserTarget(
    @SerializedName("target_type") val targetType: BlackListTargetType = BlackListTargetType.USER,
    val id: Int,
) : BlackListTarget
