/*
 * Receives the header's view-mode and category choices; TimelineAdapter's listener extends it to
 * add post clicks.
 */
package com.talribex.community.media

import com.talribex.community.service.model.PostCategory
import com.talribex.community.service.model.TimelineViewMode

interface TimelineSelectionListener {

    fun onViewModeSelected(viewMode: TimelineViewMode)

    fun onCategorySelected(category: PostCategory)
}
