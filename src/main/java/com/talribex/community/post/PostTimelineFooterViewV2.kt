/*
 * Draws a post's footer bar in Compose: a vote control at the left, a comment button in the
 * centre, and at the right either a moderator button with its menu or a share button.
 * PostTimelineFooterViewV2 reads optional PostTimelineFooterData and turns clicks into
 * VoteDirection or PostAction callbacks. PostTimelineFooterButton draws each icon-and-label
 * button. The theme picks one tint that is passed to every child, so night mode whitens all icons
 * and labels together, while day mode keeps the drawables' own colours.
 */
package com.talribex.community.post

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.common.VoteControlV2
import com.talribex.community.service.model.VoteDirection

@Composable
fun PostTimelineFooterButton(
    text: String,
    painter: Painter,
    desc: String,
    modifier: Modifier = Modifier,
    tint: Color? = null,
) {
    // A null tint gives the label the primary text colour resource and gives the image no colour
    // filter, so it keeps its drawable colours. A non-null tint colours both the label and the
    // image.
    val textColor = tint ?: colorResource(id = R.color.domo_primary_text_color)
    // The minimum width keeps each button at least 54dp wide, even when its label is a one-digit
    // comment count.
    Row(
        modifier = modifier.sizeIn(minWidth = 54.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painter,
            contentDescription = desc,
            modifier = Modifier.size(28.dp),
            colorFilter = tint?.let { ColorFilter.tint(it) }
        )
        Text(text = text, color = textColor, fontSize = 13.sp)
    }
}

@Composable
fun PostTimelineFooterViewV2(
    data: PostTimelineFooterData?,
    onClickFooterVote: (VoteDirection) -> Unit,
    onClickElem: (PostAction) -> Unit,
    moderatorMenu: @Composable BoxScope.() -> Unit,
    showModOrShare: Boolean,
    modifier: Modifier = Modifier,
    theme: ThemeMode = ThemeMode.DAY,
) {
    // DAY maps to null so that every child falls back to its default colours. NIGHT forces white
    // on the vote control and on all buttons.
    val tint = when (theme) {
        ThemeMode.DAY -> null
        ThemeMode.NIGHT -> Color.White
    }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With null data the vote control still draws, with VoteDirection.NONE and a null
            // count.
            val direction = data?.voteDirection ?: VoteDirection.NONE
            VoteControlV2(
                voteCount = data?.vote,
                voteDirection = direction,
                onClickVote = onClickFooterVote,
                color = tint
            )
            // When this is false the right-hand slot is left out entirely, so only the vote
            // control and the centred comment button remain, as in the third preview.
            if (showModOrShare) {
                // Only an explicit true shows the manage button. Null data or a null flag falls
                // through to the share button.
                if (data?.isModerator == true) {
                    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                        PostTimelineFooterButton(
                            text = stringResource(id = R.string.manage),
                            painter = painterResource(id = R.drawable.moderate),
                            desc = "Mod icon",
                            modifier = Modifier.clickable { onClickElem(PostAction.MOD) },
                            tint = tint
                        )
                        // The menu is drawn in the same Box after the button, anchored at
                        // TopStart, so it overlays the button's corner. The caller's lambda
                        // decides what it shows and when.
                        moderatorMenu()
                    }
                } else {
                    PostTimelineFooterButton(
                        text = stringResource(id = R.string.domo_share),
                        painter = painterResource(id = R.drawable.domo_feed_share),
                        desc = "Share icon",
                        modifier = Modifier.clickable { onClickElem(PostAction.SHARE) },
                        tint = tint
                    )
                }
            }
        }
        // The comment button is a second child of the outer Box, drawn after the Row, so it sits
        // in the middle of the row instead of taking a slot in the SpaceBetween layout.
        val commentCount = data?.commentCount ?: 0
        // For example, a count of 3 shows "3", while 0 or null shows the comment string.
        // Re-reading data?.commentCount here is non-null whenever the count is above zero.
        val commentText =
            if (commentCount > 0) data?.commentCount.toString() else stringResource(id = R.string.domo_comment)
        PostTimelineFooterButton(
            text = commentText,
            painter = painterResource(id = R.drawable.comment),
            desc = "Comment icon",
            modifier = Modifier.clickable { onClickElem(PostAction.COMMENT) },
            tint = tint
        )
    }
}

/**
 * Stacks three states at a 375dp width: a moderator with one comment, a non-moderator with no
 * count showing share, and night theme with the right slot hidden.
 */
@Preview
@Composable
private fun PreviewPostTimelineFooterViewV2() {
    Column(
        modifier = Modifier.width(375.dp)
    ) {
        PostTimelineFooterViewV2(
            PostTimelineFooterData(
                vote = null,
                voteDirection = VoteDirection.NONE,
                commentCount = 1,
                isModerator = true
            ),
            onClickFooterVote = {},
            onClickElem = {},
            moderatorMenu = {},
            showModOrShare = true,
            modifier = Modifier.fillMaxWidth()
        )
        PostTimelineFooterViewV2(
            PostTimelineFooterData(
                vote = null,
                voteDirection = VoteDirection.NONE,
                commentCount = null,
                isModerator = false
            ),
            onClickFooterVote = {},
            onClickElem = {},
            moderatorMenu = {},
            showModOrShare = true,
            modifier = Modifier.fillMaxWidth()
        )
        PostTimelineFooterViewV2(
            PostTimelineFooterData(
                vote = null,
                voteDirection = VoteDirection.NONE,
                commentCount = null,
                isModerator = false
            ),
            onClickFooterVote = {},
            onClickElem = {},
            moderatorMenu = {},
            showModOrShare = false,
            modifier = Modifier.fillMaxWidth(),
            ThemeMode.NIGHT
        )
    }
}
