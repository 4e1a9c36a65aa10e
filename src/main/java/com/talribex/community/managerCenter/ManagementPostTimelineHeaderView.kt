/*
 * Hosts the Compose moderation post header inside a classic view hierarchy, so list adapters can
 * fill it through bind. bind copies the post into observable state that drives recomposition. The
 * post and listener are plain fields read only when a click arrives. Header clicks are routed by
 * item type: the user item opens that user's summary directly, and the subdomo, checkbox,
 * visibility and more items hand the relevant id to the listener.
 */
package com.talribex.community.managerCenter

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import com.talribex.community.DeepLinkRouter
import com.talribex.community.post.ModPostItemType
import com.talribex.community.post.ModPostTimelineHeaderData
import com.talribex.community.post.ModPostTimelineHeaderView
import com.talribex.community.post.toModPostTimelineHeaderData
import com.talribex.community.service.model.PostTimelineBase
import kotlin.jvm.JvmOverloads

class ManagementPostTimelineHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Callbacks receive post ids, except onSubdomoClick, which receives the subdomo id.
     */
    interface PostActionListener {
        fun onVisibilityClick(postId: String)
        fun onCheckboxClick(postId: String)
        fun onSubdomoClick(subdomoId: String)
        fun onMoreClick(postId: String)
    }

    /**
     * Backed by Compose state so that assigning it in bind recomposes Content; timeline and
     * listener are not state because only click handlers read them.
     */
    private var dataState: ModPostTimelineHeaderData by mutableStateOf(
        ModPostTimelineHeaderData(),
    )

    private var timeline: PostTimelineBase? = null

    private var listener: PostActionListener? = null

    private var checkable: Boolean by mutableStateOf(false)

    private var checked: Boolean by mutableStateOf(false)

    @Composable
    override fun Content() {
        ModPostTimelineHeaderView(
            data = dataState,
            onClick = {
                when (it) {
                    // The user tap is handled here rather than through the listener, opening the
                    // summary for the post author's uid.
                    ModPostItemType.USER -> {
                        timeline
                            ?.user
                            ?.let { user ->
                                DeepLinkRouter.showUserSummaryForView(this, user.uid)
                            }
                    }

                    ModPostItemType.SUBDOMO -> {
                        // Each branch stops silently when the timeline, the relevant id or the
                        // listener is null.
                        timeline
                            ?.subdomo
                            ?.id
                            ?.let { id ->
                                listener?.onSubdomoClick(id)
                            }
                    }

                    ModPostItemType.CHECKBOX -> {
                        timeline?.postId?.let { id ->
                            listener?.onCheckboxClick(id)
                        }
                    }

                    // Visibility and more share one lookup of the post id and then split on the
                    // item type.
                    ModPostItemType.MORE, ModPostItemType.VISIBILITY -> {
                        timeline?.postId?.let { id ->
                            if (it == ModPostItemType.VISIBILITY) {
                                listener?.onVisibilityClick(id)
                            } else {
                                listener?.onMoreClick(id)
                            }
                        }
                    }

                    else -> {}
                }
            },
            isSelectable = checkable,
            isSelected = checked,
            modifier = Modifier.fillMaxWidth(),
        )
    }

    /**
     * Call once per bound item; a null timeline resets the header to default data and makes every
     * click a no-op.
     */
    fun bind(
        timeline: PostTimelineBase?,
        listener: PostActionListener?,
        checked: Boolean,
        hideCheckbox: Boolean = false,
    ) {
        this.timeline = timeline
        this.listener = listener
        // hideCheckbox is inverted, so by default the header shows a selectable checkbox in the
        // given checked state.
        this.checkable = !hideCheckbox
        this.checked = checked
        dataState = timeline?.toModPostTimelineHeaderData() ?: ModPostTimelineHeaderData()
    }
}
