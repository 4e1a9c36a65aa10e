/*
 * Wraps a list of vote notifications with a separate total count.
 */
package com.talribex.community.service.model

data class DomoVoteNotificationList(
    val notifications: List<DomoVoteNotification>,
    val total: Int
)
