/*
 * Holds the moderator timeline posts that a search returns.
 */
package com.talribex.community.service.model

data class ModSearchPostResult(val posts: List<ModPostTimeline>)
