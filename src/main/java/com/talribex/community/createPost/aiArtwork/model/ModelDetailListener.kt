package com.talribex.community.createPost.aiArtwork.model

/**
 * Adds loading, refresh, tab, paging and retry calls on top of AIArtworkController.
 */
interface ModelDetailListener: AIArtworkController {
    fun setLoading2(isLoading: Boolean)
    fun refresh2()
    fun setTabIndex2(index: Int)
    fun loadMore()
    fun onRetry()
}
