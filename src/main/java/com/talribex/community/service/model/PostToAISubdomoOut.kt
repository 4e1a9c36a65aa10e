/*
 * Response holding the AI subdomo list under the ai_subdomos key.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class PostToAISubdomoOut(
    @SerializedName("ai_subdomos") val aiSubdomos: List<UserSubdomo>,
)
