/*
 * One callback passes a mod post, its management listener and its pinned, featured and hidden
 * state onward.
 */
package com.talribex.community.post

import com.talribex.community.managerCenter.ManagementPostTimelineListener
import com.talribex.community.service.model.ModPostTimeline

interface PostTimelineCallback {
    fun onPostModAction(
        post: ModPostTimeline?,
        listener: ManagementPostTimelineListener,
        pinned: Boolean,
        featured: Boolean,
        hidden: Boolean
    )
}
