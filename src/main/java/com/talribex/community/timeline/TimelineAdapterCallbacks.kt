/*
 * Declares callbacks for highlighting, expansion, refresh, post removal and load-more checks.
 */
package com.talribex.community.timeline

interface TimelineAdapterCallbacks {
  fun setHighlighted(flag: Boolean)

  fun isExpanded(): Boolean

  fun refresh()

  fun onPostRemoved(postId: String)

  fun canLoadMore(): Boolean
}
