package com.talribex.community.service.model

/**
 * Represents a list of Domo notifications.
 *
 * @property notifications The list of Domo notifications.
 * @property total The total number of Domo notifications.
 */
data class DomoNotificationList(

    val notifications: List<DomoNotification>,
    val total: Int,
)
