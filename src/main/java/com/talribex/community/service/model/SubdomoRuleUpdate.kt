/*
 * Carries the edited fields of one subdomo rule, including whether reporting is allowed; Gson uses
 * the SerializedName annotations to map the snake_case keys.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class SubdomoRuleUpdate(
    @SerializedName("subdomo_id")
    val subdomoId: String,
    val title: String,
    val description: String,
    @SerializedName("reporting_allowed")
    val reportingAllowed: Boolean,
    @SerializedName("reason_for_reporting")
    val reasonForReporting: String,
    val id: String
)
