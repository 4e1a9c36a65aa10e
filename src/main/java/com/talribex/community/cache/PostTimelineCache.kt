/*
 * Remembers the last published timeline post and sends a local broadcast whenever a post with a
 * different postId is published.
 */
package com.talribex.community.cache

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talribex.community.service.model.PostTimeline

object PostTimelineCache {

    var latestPost: PostTimeline? = null
        /**
         * Only publishPost can change it.
         */
        private set

    fun publishPost(post: PostTimeline, context: Context) {
        // Publishing the same postId again sends no second broadcast.
        if (latestPost?.postId == post.postId) {
            return
        }
        latestPost = post
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent().apply { action = "cool.domo.new.post.created" })
    }
}
