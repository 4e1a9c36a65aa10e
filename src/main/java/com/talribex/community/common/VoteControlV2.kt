/*
 * Draws a vote control: an upvote icon, a count and a downvote icon in one row. The current
 * VoteDirection picks the icons, tints, text color and shown text. Each icon's click passes the
 * next direction to onClickVote. The control keeps no state of its own, so the caller must pass
 * the new direction back in before the display changes.
 */
package com.talribex.community.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.service.model.VoteDirection

@Composable
fun VoteControlV2(
    voteCount: Int?,
    voteDirection: VoteDirection,
    onClickVote: (VoteDirection) -> Unit,
    color: Color? = null,
    iconSize: Dp = 28.dp,
    fontSize: TextUnit = 13.sp,
    spacing: Dp = 2.dp
) {

    // These vals have no initializers; each branch of the when below assigns every one exactly
    // once, and Kotlin checks this as definite assignment.
    val upvoteIcon: Painter
    val downvoteIcon: Painter
    val upvoteColorFilter: ColorFilter?
    val downvoteColorFilter: ColorFilter?
    val displayText: String
    val textColor: Color


    when (voteDirection) {
        VoteDirection.UPVOTE -> {
            upvoteIcon = painterResource(R.drawable.upvote_activated)
            downvoteIcon = painterResource(R.drawable.downvote)
            upvoteColorFilter = null
            // The active icon gets no filter and keeps its drawable's own colors; the inactive
            // icon is tinted only when a color is passed.
            downvoteColorFilter = color?.let { ColorFilter.tint(it) }
            textColor = colorResource(R.color.dimo_static_dodger_blue)
            // When the user has upvoted but no count is known, it shows "1" rather than a
            // placeholder.
            displayText = (voteCount ?: 1).toString()
        }
        VoteDirection.DOWNVOTE -> {
            upvoteIcon = painterResource(R.drawable.upvote)
            downvoteIcon = painterResource(R.drawable.downvote_activated)
            upvoteColorFilter = color?.let { ColorFilter.tint(it) }
            downvoteColorFilter = null
            textColor = colorResource(R.color.dimo_static_salmon)
            // The same fallback for a downvote shows "-1" when voteCount is null.
            displayText = (voteCount ?: -1).toString()
        }
        VoteDirection.NONE -> {
            upvoteIcon = painterResource(R.drawable.upvote)
            downvoteIcon = painterResource(R.drawable.downvote)
            upvoteColorFilter = color?.let { ColorFilter.tint(it) }
            downvoteColorFilter = color?.let { ColorFilter.tint(it) }
            // An explicit color also tints the text here, while the UPVOTE and DOWNVOTE branches
            // always use their fixed resource colors.
            textColor = color ?: colorResource(R.color.domo_primary_text_color)
            // A missing or zero count shows the placeholder text instead of a number
            displayText = if (voteCount == 0 || voteCount == null) stringResource(R.string.upvote_or_downvote_text) else voteCount.toString()
        }
    }

    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = upvoteIcon,
            modifier = Modifier
                .size(iconSize)
                .clickable {
                    // Clicking an upvote that is already active sends NONE to clear the vote. From
                    // NONE or DOWNVOTE it sends UPVOTE, so a downvote switches straight to an
                    // upvote.
                    onClickVote(if (voteDirection == VoteDirection.UPVOTE) VoteDirection.NONE else VoteDirection.UPVOTE)
                },
            colorFilter = upvoteColorFilter,
            contentDescription = "Upvote button"
        )
        // The 36dp minimum width gives a one-digit count at least that much room between the
        // icons.
        Text(
            text = displayText,
            fontSize = fontSize,
            color = textColor,
            textAlign = TextAlign.Center,
            modifier = Modifier.sizeIn(minWidth = 36.dp)
        )
        Image(
            painter = downvoteIcon,
            modifier = Modifier
                .size(iconSize)
                .clickable {
                    // This mirrors the upvote toggle: DOWNVOTE becomes NONE, and any other state
                    // becomes DOWNVOTE.
                    onClickVote(if (voteDirection == VoteDirection.DOWNVOTE) VoteDirection.NONE else VoteDirection.DOWNVOTE)
                },
            colorFilter = downvoteColorFilter,
            contentDescription = "Downvote button"
        )
    }
}

@Preview
@Composable
private fun PreviewVoteControlV2() {
    Column {
        // The three previews show a null count with NONE, which gives the placeholder; a count of
        // 1 with NONE, which gives "1"; and a null count with UPVOTE, which gives the fallback
        // "1".
        VoteControlV2(voteCount = null, voteDirection = VoteDirection.NONE, {})
        VoteControlV2(voteCount = 1, voteDirection = VoteDirection.NONE, {})
        VoteControlV2(voteCount = null, voteDirection = VoteDirection.UPVOTE, {})
    }
}
