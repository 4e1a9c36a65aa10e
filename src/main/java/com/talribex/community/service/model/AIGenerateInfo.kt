/*
 * Parcelable generation status read from JSON keys status, start_time and eta, so it can be passed
 * between Android components; both times may be null.
 */
package com.talribex.community.service.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

import java.util.Date

@Parcelize
data class AIGenerateInfo(
    @SerializedName("status") val status: AIArtworkGenerateStatusOut,
    @SerializedName("start_time") val startTime: Date?,
    @SerializedName("eta") val eta: Date?
) : Parcelable
