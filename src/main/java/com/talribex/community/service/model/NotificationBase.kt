/*
 * Common notification fields; url, user and type are nullable, and the others are not.
 */
package com.talribex.community.service.model

import java.util.Date

interface NotificationBase {
    val id: String
    val url: String?
    val publishDate: Date
    val user: SimpleUser?
    val read: Boolean
    val description: String
    val type: DomoNotificationType?
}
