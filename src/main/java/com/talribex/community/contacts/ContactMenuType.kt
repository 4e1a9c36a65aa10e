/*
 * Lists the actions a contact row's context menu can offer, each turned into a localized label
 * from string resources.
 */
package com.talribex.community.contacts

import android.content.Context
import com.talribex.community.R

enum class ContactMenuType {
    UNFOLLOW, DELETE_FRIEND;

    fun getLabel(context: Context) = when(this) {
        UNFOLLOW -> context.getString(R.string.domo_unfollow)
        DELETE_FRIEND -> context.getString(R.string.domo_delete_friend)
    }
}
