/*
 * Draws one 36dp-high moderation log row for a post timeline item. Its background colour and label
 * come from the post's moderation status, and its grey text comes from the post's last moderation
 * history entry. Taps go to the optional PostActionListener: the avatar sends the author's uid,
 * and, for removed posts only, a trailing icon sends a header line and a removal-reason string
 * built from the same history entry. The preview shows the removed and approved variants stacked.
 */
package com.talribex.community.post

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.DateFormatter
import com.talribex.community.R
import com.talribex.community.common.PreviewData
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.common.withUPrefix
import com.talribex.community.model.PostType
import com.talribex.community.service.model.ModPostTimeline
import com.talribex.community.service.model.ModProcessStatus
import com.talribex.community.service.model.ModRemoveReasonType
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.UserAvatarIcon
import java.util.Date

@Composable
fun ModPostTimelineModActionLogView(
    modifier: Modifier = Modifier,
    post: ModPostTimeline,
    listener: PostActionListener?
) {
    // Only REMOVED and APPROVED get a tinted row. Any other status, including a null one, falls
    // back to the plain background colour.
    val bgColor = when (post.modStatus) {
        ModProcessStatus.REMOVED -> R.color.domo_post_log_view_bg_removed_mod_status
        ModProcessStatus.APPROVED -> R.color.domo_post_log_view_bg_approved_mod_status
        else -> R.color.domo_background
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(
                color = colorResource(id = bgColor)
            )
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tapping the avatar passes the post author's uid, not the moderator's, to onCount. With a
        // null listener the tap does nothing.
        UserAvatarIcon(
            modifier = Modifier
                .size(28.dp)
                .domoSingleClickable { listener?.onCount(post.user.uid) },
            uri = post.user.avatarIcon
        )
        // A null modStatus yields no label, so the status Text below is skipped and the grey log
        // text sits right after the avatar.
        val s = post.modStatus?.let {
            stringResource(it.stringResId)
        }
        if (s != null) {
            Text(
                text = s,
                modifier = Modifier.padding(start = 4.dp),
                color = colorResource(R.color.domo_text_black_and_white),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        val context = LocalContext.current
        // The text is chosen in three steps. With a creation time, it formats
        // domo_mod_post_log_text from the prefixed moderator name and a relative time. With no
        // time but a history entry, it shows only the prefixed name. With no history at all, it is
        // empty, as in both previews.
        Text(
            text = post.lastModHistory?.createdAt?.let {
                context.getString(
                    R.string.domo_mod_post_log_text,
                    post.lastModHistory.moderator.username.withUPrefix(),
                    DateFormatter.formatRelativeTime(context, it),
                )
            } ?: post.lastModHistory?.moderator?.username?.let {
                it.withUPrefix()
            } ?: "",
            color = colorResource(R.color.domo_text_black_and_white_with_alpha_40),
            fontSize = 13.sp,
            modifier = Modifier
                .padding(start = 8.dp)
                .weight(1f)
        )

        // The reason icon and its tap handler exist only for removed posts. Approved and other
        // rows end with the log text.
        if (post.modStatus == ModProcessStatus.REMOVED) {
            val context = LocalContext.current
            Image(
                painter = painterResource(id = R.drawable.domo_post_remove_reason_icon),
                contentDescription = "",
                modifier = Modifier
                    .size(width = 36.dp, height = 28.dp)
                    .padding(start = 8.dp)
                    .domoSingleClickable {
                        // Unlike the row text, a missing name or time here becomes an empty
                        // argument, so the same format string is always used. For example, no
                        // history entry gives the format filled with two empty strings.
                        listener?.onResult(
                            context.getString(
                                R.string.domo_mod_post_log_text,
                                post.lastModHistory?.moderator?.username?.let {
                                    it.withUPrefix()
                                }
                                    ?: "",
                                post.lastModHistory?.createdAt?.let {
                                    DateFormatter.formatRelativeTime(
                                        context,
                                        it
                                    )
                                } ?: "",
                            ),
                            when (post.lastModHistory?.reasonType) {
                                ModRemoveReasonType.OTHER,
                                ModRemoveReasonType.SUBDOMO_RULE -> {
                                    post.lastModHistory?.reasonText ?: ""
                                }

                                else -> {
                                    post.lastModHistory?.reasonType?.localizedName(context) ?: ""
                                }
                            }
                        )
                    }
            )
        }
    }
}

/**
 * Both sample posts have no history entry and no listener, so the previews show only colour,
 * avatar and status label, and taps do nothing.
 */
@Preview
@Composable
private fun ModPostTimelineModActionLogPreview() {
    Column {
        ModPostTimelineModActionLogView(
            post = ModPostTimeline(
                title = "标题",
                postType = PostType.IMAGE,
                postId = "",
                link = null,
                images = listOf(),
                vote = null,
                visibility = PostVisibility.PUBLIC,
                voteDirection = VoteDirection.NONE,
                comments = 0,
                publishAt = Date(),
                description = null,
                isSticky = false,
                extra = null,
                lastModHistory = null,
                video = null,
                user = PreviewData.simpleUser,
                subdomo = PreviewData.postSubdomoInfo,
                modStatus = ModProcessStatus.REMOVED
            ),
            listener = null
        )
        // This is the same post as above with APPROVED instead of REMOVED, so it shows the
        // approved tint and no reason icon.
        ModPostTimelineModActionLogView(
            post = ModPostTimeline(
                title = "标题",
                postType = PostType.IMAGE,
                postId = "",
                link = null,
                images = listOf(),
                vote = null,
                visibility = PostVisibility.PUBLIC,
                voteDirection = VoteDirection.NONE,
                comments = 0,
                publishAt = Date(),
                description = null,
                isSticky = false,
                extra = null,
                lastModHistory = null,
                video = null,
                user = PreviewData.simpleUser,
                subdomo = PreviewData.postSubdomoInfo,
                modStatus = ModProcessStatus.APPROVED
            ),
            listener = null
        )
    }
}
