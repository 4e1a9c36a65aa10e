/*
 * Holds the JSON posts object as a map from string key to AIGenerateInfo.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class AIGenerateInfoOut(@SerializedName("posts") val posts: Map<String, AIGenerateInfo>) {}
