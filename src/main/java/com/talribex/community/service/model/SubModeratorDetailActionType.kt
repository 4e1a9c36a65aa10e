/*
 * The two actions available from a sub-moderator detail: MANAGE and INVITE.
 */
package com.talribex.community.service.model

enum class SubModeratorDetailActionType {
    MANAGE, INVITE
}
