/*
 * Callbacks for a timeline's view-mode and category choices and for opening a post by its id.
 */
package com.talribex.community.media

import com.talribex.community.service.model.PostCategory
import com.talribex.community.service.model.TimelineViewMode

interface TimelineActionListener {

    fun onViewModeSelected(viewMode: TimelineViewMode)

    fun onCategorySelected(category: PostCategory)

    fun onPostClicked(postId: String)
}
