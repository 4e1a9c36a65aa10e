/*
 * Wraps the list of models that arrives under the JSON key models.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class AIArtworkModelsOut(
    @SerializedName("models")
    val models: List<AIArtworkModelData>
)
