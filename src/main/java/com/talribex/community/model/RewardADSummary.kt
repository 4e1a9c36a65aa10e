/*
 * Pairs a date string with a count; neither is parsed or checked here.
 */
package com.talribex.community.model

data class RewardADSummary(
    val date: String,
    val count: Int
)
