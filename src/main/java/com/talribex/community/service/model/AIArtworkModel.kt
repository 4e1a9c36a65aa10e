/*
 * Holds a model's name, version and description as Gson maps them from JSON; isNew is a var, so it
 * can be changed after parsing.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class AIArtworkModel(
    @SerializedName("name")
    val name: String,
    @SerializedName("new")
    var isNew: Boolean,
    @SerializedName("version")
    val version: Int,
    @SerializedName("description")
    val description: String,
)
