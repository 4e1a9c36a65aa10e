/*
 * Click action for a single post: invoking it asks the controller to open that post's id, and does
 * nothing when the controller is null.
 */
package com.talribex.community.createPost.aiArtwork.model

import com.talribex.community.service.model.PostTimeline

class PostClickHandler(
    private val controller: AIArtworkController?,
    private val timeline: PostTimeline
): () -> Unit {

    override fun invoke() {
        controller?.openPost(timeline.postId)
    }

}
