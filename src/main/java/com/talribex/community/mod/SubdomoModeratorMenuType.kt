/*
 * Selects which set of actions the moderator dropdown offers.
 */
package com.talribex.community.mod

enum class SubdomoModeratorMenuType {
    MODERATOR_SELF,
    SUB_MODERATOR_SELF,
    MANAGE_SUB_MODERATOR,
    REVOKE_INVITE_SUB_MODERATOR
}
