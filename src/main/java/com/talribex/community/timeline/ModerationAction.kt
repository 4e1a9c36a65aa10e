/*
 * Lists the moderation operations a moderator can choose for timeline items.
 */
package com.talribex.community.timeline

enum class ModerationAction {
    DELETE,
    STICKY,
    CANCEL_STICKY,
    CONTENT_TAG,
    REMOVE,
    APPROVE
}
