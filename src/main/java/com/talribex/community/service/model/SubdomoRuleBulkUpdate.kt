/*
 * Request body for one subdomo's rules, carrying the new rule order and the rule ids to delete;
 * either list may be null.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class SubdomoRuleBulkUpdate (
    @SerializedName("subdomo_id")
    val subdomoId: String,
    @SerializedName("ordered_rules_id")
    val orderedRulesId: List<String>?,
    @SerializedName("deletions_id")
    val deletionsId: List<String>?
)
