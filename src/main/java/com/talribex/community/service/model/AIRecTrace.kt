/*
 * Pairs a trace id with its info string, read from JSON via Gson and parcelable between Android
 * components.
 */
package com.talribex.community.service.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AIRecTrace(@SerializedName("trace_id") val traceId: String,
                      @SerializedName("trace_info") val traceInfo: String): Parcelable
