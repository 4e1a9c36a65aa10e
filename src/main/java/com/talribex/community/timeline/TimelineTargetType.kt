/*
 * Identifies whether a timeline menu acts on a post or a comment.
 */
package com.talribex.community.timeline

enum class TimelineTargetType {
    POST,
    COMMENT
}
