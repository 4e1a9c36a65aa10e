package com.talribex.community.service.model

import android.net.Uri

// Base interface for user's data
interface UserOutBase {
    val uid: Int
    val username: String
    /**
     * avatarIcon may be null, so callers must handle a user with no icon.
     */
    val avatarIcon: Uri?
}
