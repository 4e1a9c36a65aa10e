package com.talribex.community.post

import com.talribex.community.communityDetail.SubdomoDetailListener
import com.talribex.community.service.model.PostTimelineBase

interface PostTimelineActionListener {
    /**
     * Binds a post row (the subdomo timeline adapter calls it with named arguments); postTimeline and
     * searchWord may be null.
     */
    fun onPostAction(
        postTimeline: PostTimelineBase?,
        searchWord: String?,
        listener: PostDetailActions,
        isModeratorMode: Boolean,
        subdomoListener: SubdomoDetailListener
    )

}
