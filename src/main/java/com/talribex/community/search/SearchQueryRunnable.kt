/*
 * Runnable that runs the fragment's post search for the query fixed at construction.
 */
package com.talribex.community.search

internal class SearchQueryRunnable(
    private val fragment: DomoSearchCollectionFragment,
    private val query: String
) : Runnable {
  override fun run() {
    fragment.searchPosts(query)
  }
}
