/*
 * A Compose-backed Android view that shows a post's moderation footer. bind keeps the post id and
 * listener in plain fields and pushes status and report count into Compose state, which makes
 * Content recompose. Taps map each ModAction to one listener method. Until bind sets a post id,
 * every tap is dropped.
 */
package com.talribex.community.managerCenter

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView

import com.talribex.community.service.model.ModPostTimeline
import com.talribex.community.service.model.ModProcessStatus
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.SubdomoPostTimeline

class TimelineBottomManagerMenu @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    AbstractComposeView(context, attrs, defStyle) {
    /**
     * This snapshot is replaced whole on each bind, so a single assignment triggers recomposition.
     */
    data class Data(
        val modStatus: ModProcessStatus = ModProcessStatus.UNPROCESSED,
        val reportCount: Int = 0
    )

    interface ActionListener {
        fun onReport(postId: String)
        fun onRemove(postId: String)
        fun onPass(postId: String)
        fun onTag(postId: String)
    }

    /**
     * This is Compose state: when it is true, the footer receives a null report count.
     */
    var hiddenReport: Boolean by mutableStateOf(false)
        private set

    /**
     * This stays null until the first bind; Content then shows UNPROCESSED.
     */
    private var dataState: Data? by mutableStateOf(null)
    /**
     * These are plain fields because they are only read inside the click lambda at tap time, not
     * during composition.
     */
    private var listener: ActionListener? = null
    private var postId: String? = null

    fun setHiddenReportButton(hidden: Boolean) {
        hiddenReport = hidden
    }

    fun bind(data: PostTimelineBase?, reportCount: Int = 0, listener: ActionListener) {
        this.listener = listener
        this.postId = data?.postId
        // Only ModPostTimeline and SubdomoPostTimeline carry a status; other types or a null
        // status keep UNPROCESSED. For example, an APPROVED SubdomoPostTimeline gives
        // Data(APPROVED, reportCount).
        var status = ModProcessStatus.UNPROCESSED
        (data as? ModPostTimeline)?.modStatus?.let { status = it }
        (data as? SubdomoPostTimeline)?.modStatus?.let { status = it }
        dataState = Data(status, reportCount)
    }

    @Composable
    override fun Content() {
        TimelineModFooterView(
            modStatus = dataState?.modStatus ?: ModProcessStatus.UNPROCESSED,
            reportCount = if (hiddenReport) null else dataState?.reportCount,
            onClick = {
                when (it) {
                    ModAction.REMOVE -> {
                        val id = postId ?: return@TimelineModFooterView
                        // A remove tap on a post that is already REMOVED is ignored; PASS below
                        // does the same for APPROVED.
                        if (dataState?.modStatus == ModProcessStatus.REMOVED) return@TimelineModFooterView
                        listener?.onRemove(id)
                    }

                    ModAction.PASS -> {
                        val id = postId ?: return@TimelineModFooterView
                        if (dataState?.modStatus == ModProcessStatus.APPROVED) return@TimelineModFooterView
                        listener?.onPass(id)
                    }

                    // Report and tag have no status guard.
                    ModAction.REPORT -> {
                        val id = postId ?: return@TimelineModFooterView
                        listener?.onReport(id)
                    }

                    ModAction.TAG -> {
                        val id = postId ?: return@TimelineModFooterView
                        listener?.onTag(id)
                    }
                }
            }
        )
    }
}
