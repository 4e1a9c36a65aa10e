/*
 * Renders a post's footer bar of vote, comment, share and moderation controls as Compose content
 * inside a classic Android view. setData keeps the post and its id, and puts the vote state from
 * toVoteState into Compose state, so the footer redraws when it changes. Content turns each footer
 * action into a call on the registered listener. Actions that need the post id do nothing while it
 * is null. The image-overlay flag switches the footer to the night theme and hides the comment
 * control.
 */
package com.talribex.community.post

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.dimensionResource
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.timeline.ModerationAction
import com.talribex.community.timeline.ModeratorDropdownMenu
import com.talribex.community.timeline.TimelineTargetType

@SuppressLint("ClickableViewAccessibility")
class PostTimelineFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {
    interface PostBottomMenuViewListener {
        fun onCommentClick(postId: String)

        fun onTimelineItemClick(item: ModerationAction, timelineItem: PostTimelineBase?)

        fun onVote(
            vote: VoteDirection,
            postId: String,
            mode: PostDisplayMode,
            callback: ((PostTimelineBase) -> Unit)? = null
        )

        fun onShare(postId: String)
    }

    private var postId: String? = null
    private var post: PostTimelineBase? = null
    /**
     * Kept as Compose state so that toggling isImageOverlayViewMenu recomposes Content with the
     * new theme and comment visibility.
     */
    private val imageOverlayViewMenu = mutableStateOf(false)

    /**
     * 在图片浮层时，菜单使用夜间主题且不显示评论
     */
    var isImageOverlayViewMenu: Boolean
        get() = imageOverlayViewMenu.value
        set(value) {
            imageOverlayViewMenu.value = value
        }
    private val dataState = mutableStateOf<PostTimelineFooterData?>(null)
    private var listener: PostBottomMenuViewListener? = null

    fun setPostBottomMenuViewListener(l: PostBottomMenuViewListener?) {
        this.listener = l
    }

    /**
     * A null post clears the id and sets the footer data to null, so later vote, share and comment
     * clicks are dropped.
     */
    fun setData(post: PostTimelineBase?) {
        this.post = post
        this.postId = post?.postId
        dataState.value = post?.toVoteState()
    }


    @Composable
    override fun Content() {
        // Remembered so the open or closed state of the moderator menu survives recomposition. It
        // is local to this composition, not stored on the view.
        val showOverLay = remember { mutableStateOf(false) }
        val onItemClick: (item: ModerationAction, PostTimelineBase?) -> Unit = { item, timelineItem ->
            listener?.onTimelineItemClick(item, timelineItem)
        }
        // The vote always goes out in TIMELINE mode with no callback. It is dropped while postId
        // is null.
        val onVote: (vote: VoteDirection) -> Unit = {
            postId?.let { postId -> listener?.onVote(it, postId, PostDisplayMode.TIMELINE) }
        }
        val onClick: (PostAction) -> Unit = {
            when(it){
                // Unlike share and comment, this does not check postId. It logs the click and
                // opens the moderator menu.
                PostAction.MOD -> {
                    DimoCommunity.getRecommendTracker()
                        ?.trackEvent(AnalyticsEvent.CLICK_TIMELINE_MOD.eventName, null)
                    showOverLay.value = true
                }

                PostAction.SHARE -> postId?.let { postId -> listener?.onShare(postId) }
                PostAction.COMMENT -> {
                    // The analytics event is sent only when a post id exists, together with the
                    // listener call.
                    postId?.let {
                        DimoCommunity.getRecommendTracker()
                            ?.trackEvent(AnalyticsEvent.CLICK_COMMENT.eventName, null)
                        listener?.onCommentClick(it)
                    }
                }

                else ->{}
            }
        }
        val menu: @Composable ColumnScope.() -> Unit = {
            ModeratorDropdownMenu(
                showOverLay.value,
                remember(showOverLay) {
                    {
                        showOverLay.value = false
                    }
                },
                post,
                TimelineTargetType.POST,
                onItemClick
            )
        }

        // With isImageOverlayViewMenu true, the footer uses ThemeMode.NIGHT and canShowComment is
        // false. Otherwise it uses DAY with comments shown.
        PostTimelineFooter(
            dataState.value,
            onVote,
            onClick,
            moderateMenu = menu,
            canShowComment = !isImageOverlayViewMenu,
            modifier = Modifier.height(dimensionResource(R.dimen.post_bottom_menu_height)),
            theme = if (isImageOverlayViewMenu) ThemeMode.NIGHT else ThemeMode.DAY
        )
    }

}
