/*
 * Gives every post kind one shared shape so code can handle them alike. Members declared var, such
 * as votes, comments and tags, can be changed in place; val members stay fixed.
 */
package com.talribex.community.service.model

import android.net.Uri
import com.talribex.community.model.PostType
import java.util.Date

/**
 * What every post of a timeline carries: PostTimeline, SubdomoPostTimeline, ModPostTimeline and
 * PostDetail.
 */
interface PostTimelineBase : Votable {
    val title: String
    var postType: PostType
    val postId: String
    var images: List<DomoImage>?
    val link: Uri?
    override var vote: Int?
    override var voteDirection: VoteDirection
    var comments: Int
    val publishAt: Date
    /**
     * Typed as UserOutBase so that each post kind can narrow it, as SubdomoPostTimeline does with
     * SubdomoPostUser.
     */
    val user: UserOutBase
    val subdomo: PostSubdomoInfo
    var description: String?
    var modStatus: ModProcessStatus?
    var isSticky: Boolean
    var extra: PostExtra?
    var visibility: PostVisibility?
    var subdomoTags: List<TimelineSubdomoTag>
    val video: DomoImage?
}
