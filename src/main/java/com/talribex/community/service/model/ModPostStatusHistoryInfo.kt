/*
 * One moderator status change, with its time and optional removal reason, mapped from snake_case
 * JSON keys by Gson.
 */
package com.talribex.community.service.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code, so every field type here must itself be parcelable.
 */
@Parcelize
data class ModPostStatusHistoryInfo(
    val moderator: SimpleUser,
    val status: ModeratorStatus?,
    @SerializedName("created_at") var createdAt: Date,
    @SerializedName("reason_type") var reasonType: ModRemoveReasonType?,
    @SerializedName("reason_id") val reasonId: String?,
    @SerializedName("reason_text") var reasonText: String?
): Parcelable
