/*
 * Groups the subdomo and post hits of one search.
 */
package com.talribex.community.service.model

data class SearchCollectionResult(
    val subdomos: List<Subdomo>,
    val posts: List<PostTimeline>,
) {

    /**
     * True only when both lists are empty.
     */
    val isEmpty: Boolean
        get() = subdomos.isEmpty() && posts.isEmpty()
}
