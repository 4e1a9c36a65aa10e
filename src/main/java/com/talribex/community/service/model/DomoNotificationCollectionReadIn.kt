package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

/**
 * Domo 通知合集读取
 */
data class DomoNotificationCollectionReadIn(
    @SerializedName("collection_type")
    val collectionType: DomoNotificationCollectionType,
)
