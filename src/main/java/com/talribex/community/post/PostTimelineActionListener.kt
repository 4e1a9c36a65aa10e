package com.talribex.community.post

import com.talribex.community.communityDetail.SubdomoDetailListener
import com.talribex.community.service.model.PostTimelineBase

interface PostTimelineActionListener {
    /**
     * post and cacheKey may be null; action names which PostDetailActions entry fired.
     */
    fun onPostAction(
        post: PostTimelineBase?,
        cacheKey: String?,
        action: PostDetailActions,
        select: Boolean,
        listener: SubdomoDetailListener
    )

}
