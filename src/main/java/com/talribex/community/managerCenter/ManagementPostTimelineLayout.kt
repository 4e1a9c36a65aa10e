package com.talribex.community.managerCenter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.ManagerBasePostTimelineViewBinding
import com.talribex.community.R
import com.talribex.community.post.PostTimelineFooterView
import com.talribex.community.service.model.ModPostTimeline
import com.talribex.community.timeline.PostTitleIndentTextView

/**
 * Hosts the inflated ManagerBasePostTimelineView layout. A child declared with the id
 * post_timeline_content is placed inside contentContainerView instead.
 */
class ManagementPostTimelineLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    // Binding layout for ManagerBasePostTimelineView
    private val binding: ManagerBasePostTimelineViewBinding = ManagerBasePostTimelineViewBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    init {
        setBackgroundResource(R.color.domo_background)
    }

    /**
     * Custom addView logic:
     * - If a child's ID is `post_timeline_content`, add it to `contentContainerView`.
     * - Otherwise, add the child to `ManagementPostTimelineLayout`.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // Routing by id lets XML users nest their content view directly in this layout.
        if (child?.id == R.id.post_timeline_content) {
            binding.contentContainerView.addView(child, index, params)
        } else {
            super.addView(child, index, params)  // Delegate to base implementation
        }
    }

    /**
     * Binds the management post timeline data.
     */
    fun bind(
        timeline: ModPostTimeline?,
        listener: ManagementPostTimelineListener,
        allowExpandCollapse: Boolean,
        isPostHidden: Boolean,
        isInCheckMode: Boolean = false
    ) {
        titleTextView.expandable = allowExpandCollapse
        // A null timeline clears the title.
        titleTextView.text = timeline?.title
        headerView.bind(timeline, listener, isPostHidden, !isInCheckMode)
        footerView.setData(timeline)
        footerView.setPostBottomMenuViewListener(listener)
        managerMenu.bind(timeline, listener = listener)
        // Runs after managerMenu.bind so the report button ends up hidden whatever bind set.
        managerMenu.setHiddenReportButton(true)
    }

    /** Returns the footer view of the timeline */
    val footerView: PostTimelineFooterView
        get() = binding.timelineFooterView

    /** Returns the header view of the timeline */
    val headerView: ManagementPostTimelineHeaderView
        get() = binding.timelineHeaderView

    /** Returns the manager menu view of the timeline */
    val managerMenu: TimelineBottomManagerMenu
        get() = binding.timelineManagerMenu

    /** Returns the title text view of the timeline */
    val titleTextView: PostTitleIndentTextView
        get() = binding.titleTextView
}
