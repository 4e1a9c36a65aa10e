/*
 * Parcelable request body for creating a rule in a subdomo, with Gson names matching snake_case
 * JSON keys.
 */
package com.talribex.community.service.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * reasonForReporting is nullable whatever reportingAllowed holds.
 */
@Parcelize
data class SubdomoRuleCreate (
    @SerializedName("subdomo_id")
    val subdomoId: String,
    val title: String,
    val description: String,
    @SerializedName("reporting_allowed")
    val reportingAllowed: Boolean,
    @SerializedName("reason_for_reporting")
    val reasonForReporting: String?,
) : Parcelable
