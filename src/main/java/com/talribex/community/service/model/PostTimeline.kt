package com.talribex.community.service.model

/**
 * Field order must match the PostShareImage constructor's parameters; the last argument is the
 * author's username from the nested user.
 */
fun PostTimelineBase.postShareImage(): PostShareImage =
    PostShareImage(
        this.postType,
        this.postId,
        this.title,
        this.images,
        this.link,
        this.description,
        this.subdomo,
        this.publishAt,
        this.user.username
    )
