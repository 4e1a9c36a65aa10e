/*
 * Comment notifications paired with a total, held as its own field rather than taken from the list
 * size.
 */
package com.talribex.community.service.model

data class DomoCommentNotificationList(

    val notifications: List<DomoCommentNotification>,
    val total: Int

)
