/*
 * Bundles a SimpleCommunity, a subtitle and a list of SimpleAIModel entries.
 */
package com.talribex.community.service.model

data class AIModelInfoOut(
    val subdomo: SimpleCommunity,
    val subtitle: String,
    val models: List<SimpleAIModel>,
)
