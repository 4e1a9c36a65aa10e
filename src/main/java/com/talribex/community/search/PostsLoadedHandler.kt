/*
 * Takes one loaded page of posts, settles the refresh layout's load-more state and appends the
 * page to the posts adapter.
 */
package com.talribex.community.search

import com.talribex.community.service.model.PostTimeline

internal class PostsLoadedHandler(private val fragment: DomoSearchCollectionFragment) :
    (List<PostTimeline>) -> Unit {
  fun onPostsLoaded(it: List<PostTimeline>) {
    // With a null binding nothing happens, and the page is not appended.
    fragment.bindingOrNull ?: return
    // An empty page after existing posts means there is nothing more to load.
    if (it.isEmpty() && fragment.postsAdapter.currentPosts().isNotEmpty()) {
      fragment.bindingOrNull?.refreshLayout?.finishLoadMoreWithNoMoreData()
    } else {
      fragment.bindingOrNull?.refreshLayout?.finishLoadMore()
    }

    fragment.postsAdapter.appendPosts(it)
  }

  override operator fun invoke(it: List<PostTimeline>) {
    this.onPostsLoaded(it)
  }
}
