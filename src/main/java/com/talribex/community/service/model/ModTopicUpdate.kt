/*
 * Pairs a Topic with its subdomo id, sent as subdomo_id.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName
import com.talribex.community.model.Topic

data class ModTopicUpdate(@SerializedName("subdomo_id") val subdomoId: String, val topic: Topic)
