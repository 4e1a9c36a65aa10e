/*
 * Sends in-process broadcasts through LocalBroadcastManager to tell listeners that a user's
 * communities, a community's allowed post types or related state changed. Receivers tell payloads
 * apart by action, because the same extra key carries differently typed values in different
 * broadcasts.
 */
package com.talribex.community.common

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talribex.community.service.model.JoinAction
import java.util.ArrayList

object CommunityBroadcasts {

    const val ACTION_USER_SUBDOMOS_CHANGE = "cool.domo.user.center.user.subdomos.did.change"

    const val ACTION_SUBDOMO_INFO_CHANGE = "cool.domo.user.center.subdomo.info.did.change"

    /**
     * 社区允许发送的类型变化
     */
    const val ACTION_SUBDOMO_ALLOW_POST_TYPES_CHANGE =
        "cool.domo.user.center.subdomo.allow.post.types.change"

    /**
     * VIP页面阅读状态发送改变
     */
    const val ACTION_VIP_PAGE_READ_CHANGE = "cool.domo.vip.page.read.change"

    /**
     * 新的话题被发送
     */
    const val ACTION_NEW_POST_CREATED = "cool.domo.new.post.created"

    /**
     * Holds one String in the allowed-post-types broadcast but an ArrayList of Strings in
     * sendSubdomoChange, so readers must match the getter to the action.
     */
    const val EXTRA_SUBDOMO_ID = "extra_subdomo_id"
    const val EXTRA_SUBDOMO_JOIN_ACTION = "extra_subdomo_join_action"
    const val EXTRA_SUBDOMO_ALLOW_POST_TYPES = "extra_subdomo_allow_post_types"
    fun sendAllowPostTypesChange(
        context: Context,
        subdomoId: String,
        isAllowPostTypes: ArrayList<Int>
    ) {
        // The community id is attached under EXTRA_SUBDOMO_ID and the allowed post
        // types under EXTRA_SUBDOMO_ALLOW_POST_TYPES.
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        val intent = Intent()
        intent.putExtra(EXTRA_SUBDOMO_ID, subdomoId)
        intent.putIntegerArrayListExtra(EXTRA_SUBDOMO_ALLOW_POST_TYPES, isAllowPostTypes)
        intent.action = ACTION_SUBDOMO_ALLOW_POST_TYPES_CHANGE
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * The action comes from the caller rather than being fixed, so callers choose which action
     * this is sent under. The id list and the join action ride along as extras.
     */
    fun sendSubdomoChange(
        context: Context,
        action: String,
        subdomoId: ArrayList<String>,
        joinAction: JoinAction
    ) {
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        val intent = Intent()
        intent.putStringArrayListExtra(EXTRA_SUBDOMO_ID, subdomoId)
        intent.putExtra(EXTRA_SUBDOMO_JOIN_ACTION, joinAction)
        intent.action = action
        localBroadcastManager.sendBroadcast(intent)
    }
}
