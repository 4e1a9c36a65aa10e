package com.talribex.community.timeline

interface TimelineListener2 {
  fun setHighlighted(flag: Boolean)

  fun isExpanded(): Boolean

  fun refresh()

  fun onPostRemoved(postId: String)

  /**
   * Callers check this before requesting another page of posts.
   */
  fun canLoadMore(): Boolean
}
