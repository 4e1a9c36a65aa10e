/*
 * Shows a model's sample images above a row with the author's avatar, name and model name, plus a
 * follow button. A null model, or a model without a user, leaves only the image player, which then
 * gets an empty list. All taps go to the optional controller, so with a null controller they do
 * nothing. The follow label and colour are read from user.followed and never changed here, so they
 * switch only when a model with a new followed value is passed in.
 */
package com.talribex.community.createPost.aiArtwork.model

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.UserAvatarIcon
import com.talribex.community.common.compose.SimpleImagesPlayerView
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.service.model.SimpleAIModel

/**
 * Head of the model detail list: the model's sample images, then its author with a follow button.
 * It has the layout of UserInfoMenuLoadingView, which stands in for it while the detail loads.
 * Tapping the author opens the user summary (showUserSummary); the button asks
 * setFollow to follow (true) or unfollow (false).
 */
@Composable
fun AIArtworkModelInfoView(
    model: SimpleAIModel?,
    controller: AIArtworkController?
) {
    Column {
        // Drawn at a fixed 360.dp height even for a null model, so the images area keeps its size
        // while no images are present.
        SimpleImagesPlayerView(
            modifier = Modifier
                .fillMaxWidth()
                .height(360.dp),
            images = model?.images ?: emptyList(),
            contentScale = ContentScale.Crop
        )
        // return@Column ends only this Column's content, so the author row is skipped when either
        // model or user is null. Past this line both are known to be non-null, which lets
        // model.name be read directly below.
        val user = model?.user ?: return@Column
        // SpaceBetween holds the follow button at the end, and the 60.dp height with 8.dp top
        // padding centres the author content in the remaining space.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .padding(start = 22.dp, top = 8.dp, end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the author block all width left after the 68.dp button, so a long
            // name is cut off rather than pushing the button off screen.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .domoSingleClickable { controller?.showUserSummary(user.uid) },
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The size is set before the circle clip, so the avatar is clipped to a 36.dp
                // circle.
                UserAvatarIcon(
                    Modifier
                        .size(36.dp)
                        .clip(CircleShape),
                    user.avatarIcon
                )
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Limited to one line with an ellipsis so a long username cannot grow the
                    // fixed-height row.
                    Text(
                        user.username,
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Text(
                        model.name,
                        color = colorResource(R.color.dimo_static_dm_greyish),
                        fontSize = 10.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            // The tap asks for the opposite of the current state: a followed user gives
            // setFollow(false) and an unfollowed one gives setFollow(true). The background is dark
            // grey while followed and green otherwise.
            Box(
                modifier = Modifier
                    .size(width = 68.dp, height = 32.dp)
                    .background(
                        colorResource(if (user.followed) R.color.dimo_static_dark_gray else R.color.domo_static_green),
                        CircleShape
                    )
                    .domoSingleClickable { controller?.setFollow(!user.followed) },
                contentAlignment = Alignment.Center
            ) {
                // The label uses the same followed flag as the colour, so it shows "followed" on
                // the dark grey button and "follow" on the green one.
                Text(
                    stringResource(if (user.followed) R.string.domo_followed else R.string.domo_follow),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
