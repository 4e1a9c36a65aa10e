/*
 * Lays out a post's footer as one row spread across the full width. The votes come first, then an
 * optional comment button, then either Manage with the moderator menu or Share. Votes go out
 * through onVote and each button reports a PostAction through onAction. The theme only picks the
 * tint given to every child.
 */
package com.talribex.community.post

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talribex.community.R
import com.talribex.community.common.VoteControlV2
import com.talribex.community.service.model.VoteDirection

/**
 * A post row's footer: the votes, then Manage (moderators, opening [moderateMenu]) or Share, and
 * Comment unless [canShowComment] is false (the image overlay). [showCount] shows the comment count
 * instead of the label when there are comments.
 */
@Composable
fun PostTimelineFooter(
    data: PostTimelineFooterData?,
    onVote: (VoteDirection) -> Unit,
    onAction: (PostAction) -> Unit,
    moderateMenu: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    canShowComment: Boolean = true,
    showCount: Boolean = true,
    theme: ThemeMode = ThemeMode.DAY,
) {
    // DAY passes no tint, so each child keeps its default colour. NIGHT forces white icons and
    // text.
    val tint = when (theme) {
        ThemeMode.DAY -> null
        ThemeMode.NIGHT -> Color.White
    }
    Row(
        modifier = modifier.padding(horizontal = 16.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Null data shows no vote count and the NONE direction.
        VoteControlV2(
            voteCount = data?.vote,
            voteDirection = data?.voteDirection ?: VoteDirection.NONE,
            onClickVote = onVote,
            color = tint
        )
        if (canShowComment) {
            // With showCount and 3 comments the button reads "3". With 0 comments, or with
            // showCount false, it shows the comment label.
            val commentCount = data?.commentCount ?: 0
            PostTimelineFooterButton(
                text = if (showCount && commentCount > 0) commentCount.toString() else stringResource(id = R.string.domo_comment),
                painter = painterResource(id = R.drawable.comment),
                desc = "Comment icon",
                modifier = Modifier.clickable { onAction(PostAction.COMMENT) },
                tint = tint
            )
        }
        // Only an explicit true shows Manage. Null data or a non-moderator gets Share.
        if (data?.isModerator == true) {
            // The Box anchors the menu content at the same top-left corner as the Manage button,
            // so the caller's menu opens over it.
            Box(contentAlignment = Alignment.TopStart) {
                PostTimelineFooterButton(
                    text = stringResource(id = R.string.manage),
                    painter = painterResource(id = R.drawable.moderate),
                    desc = "Mod icon",
                    modifier = Modifier.clickable { onAction(PostAction.MOD) },
                    tint = tint
                )
                // The menu lambda is composed whenever the poster is a moderator. Whether it shows
                // anything is up to the caller's lambda.
                Column { moderateMenu() }
            }
        } else {
            PostTimelineFooterButton(
                text = stringResource(id = R.string.domo_share),
                painter = painterResource(id = R.drawable.domo_feed_share),
                desc = "Share icon",
                modifier = Modifier.clickable { onAction(PostAction.SHARE) },
                tint = tint
            )
        }
    }
}
