package com.talribex.community.post

import com.talribex.community.managerCenter.ManagementPostTimelineListener
import com.talribex.community.service.model.ModPostTimeline

/**
 * A management-centre row that binds a moderated post with the centre's listener and three display
 * flags (the management timeline adapter passes: expanded, selected, select mode).
 */
interface PostTimelineBindable {
    fun bind(
        timeline: ModPostTimeline?,
        listener: ManagementPostTimelineListener,
        isExpanded: Boolean,
        showFooter: Boolean,
        showMenu: Boolean,
    )
}
