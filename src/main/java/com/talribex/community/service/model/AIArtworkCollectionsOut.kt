/*
 * Response wrapper holding the list of artwork model groups.
 */
package com.talribex.community.service.model

data class AIArtworkCollectionsOut(
    val models: List<AIArtworkModelGroup>
)
