/*
 * Pairs a subdomo's name with its rules, with Gson reading the name from subdomo_name.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class SubdomoRulesOut(
    @SerializedName("subdomo_name")
    val subdomoName: String,
    val rules: List<SubdomoRuleOut>,
)
