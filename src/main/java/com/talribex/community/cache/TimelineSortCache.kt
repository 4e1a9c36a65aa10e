/*
 * Holds process-wide default sort choices for each timeline, as mutable properties on one shared
 * singleton that callers read and reassign. Nothing here persists them, so they return to these
 * defaults when the process restarts.
 */
package com.talribex.community.cache

import com.talribex.community.popMenu.CompactFeedSortType
import com.talribex.community.popMenu.FeedSortType
import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.popMenu.PostSortType
import com.talribex.community.popMenu.SortType

object TimelineSortCache {

    // default values
    var hotSort = TimelineSortCacheData<SortType>(
        sortType = PopularSortType.HOT,
        topSortType = null,
    )
    var newestSort = TimelineSortCacheData<SortType>(
        sortType = PopularSortType.NEWEST,
        topSortType = null,
    )
    /**
     * following and latest start with the same NEWEST choice as newestSort but are separate
     * instances, so mutating one instance's fields leaves the others unchanged.
     */
    var followingSort = TimelineSortCacheData<SortType>(
        sortType = PopularSortType.NEWEST,
        topSortType = null,
    )
    var recommendSort = TimelineSortCacheData<SortType>(
        sortType = CompactFeedSortType.RECOMMEND,
        topSortType = null,
    )
    var latestSort = TimelineSortCacheData<SortType>(
        sortType = PopularSortType.NEWEST,
        topSortType = null,
    )
    var topRecommendSort = TimelineSortCacheData<SortType>(
        sortType = FeedSortType.RECOMMEND,
        topSortType = null,
    )
    /**
     * These two PostSortType values are independent of the topSortType period stored inside each
     * TimelineSortCacheData.
     */
    var topSortType = PostSortType.BEST
    var topSortType2 = PostSortType.BEST
}
