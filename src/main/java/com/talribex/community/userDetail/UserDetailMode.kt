/*
 * Enumerates the two user detail modes: normal and master moderator transfer.
 */
package com.talribex.community.userDetail

enum class UserDetailMode {
    NORMAL,
    TRANSFER_MASTER_MODERATOR
}
