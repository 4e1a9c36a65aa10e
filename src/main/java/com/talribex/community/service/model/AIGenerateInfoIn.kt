/*
 * Request body carrying a list of string ids under JSON key posts_id.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class AIGenerateInfoIn(@SerializedName("posts_id") val postsId: List<String>) {}
