/*
 * Renders the header row of a post in a timeline: an avatar, the username with an optional VIP
 * badge, a second line with a moderator label, the relative post time and a mod-removed notice,
 * then optional private and sticky icons and a trailing more button. PostTimelineBase.toHeaderData
 * flattens the post and its author into a SubdomoTimelineHeaderData of ready-made flags and texts.
 * SubdomoTimelineHeaderView only reads those fields, decides which pieces to show, and reports
 * taps through onClick as PostTabType.USER or PostTabType.MORE.
 */
package com.talribex.community.post

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.DateFormatter
import com.talribex.community.R
import com.talribex.community.common.withDPrefix
import com.talribex.community.common.withUPrefix
import com.talribex.community.smallIconUri
import com.talribex.community.UserAvatarIcon
import com.talribex.community.service.model.PostStatus
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.service.model.SubdomoPostTimeline
import com.talribex.community.service.model.SubdomoPostUser
import com.talribex.community.usercenter.UserCenter
import androidx.compose.ui.tooling.preview.Preview
import java.util.Date

/**
 * Three sample headers stacked: one with a fixed height, one with very long strings so the
 * ellipsis behaviour can be checked, and one without the moderator label or VIP badge.
 */
@Preview
@Composable
private fun PreviewSubdomoTimelineHeaderViewV2() {
    Column(Modifier, Arrangement.Top, Alignment.Start) {
        // The height comes from the same dimension resource used elsewhere, so this sample shows
        // the row at its real timeline height.
        SubdomoTimelineHeaderView(
            data = SubdomoTimelineHeaderData(
                iconUri = null,
                title = "D/大画家Domo",
                name = "U/tyy_sh",
                isModerator = true,
                createdAtDate = Date(),
                isModRemovedValue = true,
                isStickyValue = false,
                isVipValue = true
            ),
            onClick = { },
            modifier = Modifier.size(375.dp, dimensionResource(id = R.dimen.subdomo_timeline_header_height))
        )

        // With a long name the text is cut with an ellipsis, while the VIP badge and trailing
        // icons stay fully visible.
        SubdomoTimelineHeaderView(
            data = SubdomoTimelineHeaderData(
                iconUri = null,
                title = "D/大画家Domo大画家Domo大画家Domo大画家Domo",
                name = "U/tyy_shtyy_shtyy_shtyy_shtyy_shtyy_shtyy_shtyy_shtyy_shtyy_shtyy_shtyy_sh",
                isModerator = true,
                createdAtDate = Date(),
                isModRemovedValue = true,
                isStickyValue = true,
                isVipValue = true
            ),
            onClick = { },
            modifier = Modifier.width(375.dp)
        )

        // isModerator and isVipValue are false here, so the second line starts directly with the
        // time and no badge follows the name.
        SubdomoTimelineHeaderView(
            data = SubdomoTimelineHeaderData(
                iconUri = null,
                title = "D/大画家Domo",
                name = "U/tyy_sh",
                isModerator = false,
                createdAtDate = Date(),
                isModRemovedValue = true,
                isStickyValue = true,
                isVipValue = false
            ),
            onClick = { },
            modifier = Modifier.width(375.dp)
        )
    }
}

/**
 * A tap on the avatar or the username calls onClick(PostTabType.USER), and a tap on the more
 * button calls onClick(PostTabType.MORE). The caller decides what each tap does.
 */
@Composable
fun SubdomoTimelineHeaderView(
    data: SubdomoTimelineHeaderData,
    onClick: (PostTabType) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The middle column has weight 1, so it takes only the width left after the avatar and the
    // trailing icons. The fixed-size icons are never squeezed; only the name and meta texts
    // shrink.
    Row(
        modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        // user icon
        UserAvatarIcon(
            modifier = Modifier
                .size(64.dp, 60.dp)
                .padding(start = 4.dp)
                .clickable(onClick = {
                    onClick(PostTabType.USER)
                }),
            uri = data.iconUri
        )

        // name
        Column(
            modifier = Modifier
                .weight(1f, fill = true)
                .padding(end = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                // weight(1f, fill = false) lets the name take at most the remaining width without
                // stretching. A long name is cut with an ellipsis before it can push the VIP badge
                // out. A null name shows as empty text.
                Text(
                    text = data.name ?: "",
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .clickable(onClick = {
                            onClick(PostTabType.USER)
                        }),
                    color = colorResource(id = if (data.isUsernameHighlightValue) R.color.domo_static_green else R.color.domo_gunmetal_text_color),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(fontWeight = FontWeight.Bold)
                )

                // The 2 dp start padding sits inside the 20 dp size, so the badge artwork itself
                // is 18 by 20 dp.
                if (data.isVipValue) {
                    Image(
                        painter = painterResource(id = R.drawable.timeline_vip_icon),
                        contentDescription = "Vip",
                        modifier = Modifier
                            .size(20.dp)
                            .padding(start = 2.dp)
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                // A non-null moderatorTitleText replaces the default moderator string. Like the
                // name, the label can shrink and ellipsize so the time and notice after it stay
                // visible.
                if (data.isModerator) {
                    Text(
                        text = data.moderatorTitleText ?: stringResource(id = R.string.moderator),
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .weight(1f, fill = false),
                        color = colorResource(id = R.color.domo_static_green),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }

                // The time text appears only when createdAtDate is non-null.
                // DateFormatter.formatRelativeTime turns it into a relative string for the current
                // context.
                data.createdAtDate?.let {
                    Text(
                        text = DateFormatter.formatRelativeTime(LocalContext.current, data.createdAtDate),
                        color = colorResource(id = R.color.domo_primary_text_color),
                        fontSize = 10.sp,
                        maxLines = 1,
                    )
                }

                if (data.isModRemovedValue) {
                    Text(
                        text = stringResource(id = R.string.domo_mod_removed),
                        color = colorResource(id = R.color.domo_primary_text_color),
                        fontSize = 10.sp,
                        maxLines = 1,
                    )
                }
            }
        }

        // This flag is true only in the case computed at the end of toHeaderData.
        if (data.isShowVisibilityPrivateValue) {
            Image(
                painter = painterResource(id = R.drawable.timeline_visible_range_private),
                contentDescription = "",
                modifier = Modifier
                    .size(32.dp, 28.dp)
                    .padding(end = 4.dp)
            )
        }

        if (data.isStickyValue) {
            Image(
                painter = painterResource(id = R.drawable.top_post),
                contentDescription = "Sticky Icon",
                modifier = Modifier
                    .size(28.dp)
                    .padding(end = 4.dp)
            )
        }

        // The 16 dp end padding comes before clickable, so only the inner 28 by 44 dp area
        // responds to taps.
        Image(
            painter = painterResource(id = R.drawable.domo_menu_more),
            contentDescription = "More Button",
            modifier = Modifier
                .size(44.dp, 44.dp)
                .padding(end = 16.dp)
                .clickable(onClick = {
                    onClick(PostTabType.MORE)
                }),
        )
    }
}

/**
 * The moderator flag and the removal status exist only on SubdomoPostTimeline, so any other
 * timeline type falls back to not-moderator and PostStatus.NORMAL. The VIP flag comes only from a
 * SubdomoPostUser, otherwise false. The subdomo name and username get their D and U prefixes here,
 * so the view shows them as given.
 */
fun PostTimelineBase.toHeaderData(
    moderatorAlias: String?, isUsernameHighlight: Boolean
): SubdomoTimelineHeaderData {
    return SubdomoTimelineHeaderData(
        iconUri = user.avatarIcon?.smallIconUri,
        title = subdomo.name.withDPrefix(),
        name = user.username.withUPrefix(),
        isModerator = (this as? SubdomoPostTimeline)?.user?.isModerator ?: false,
        createdAtDate = publishAt,
        isModRemovedValue = when (((this as? SubdomoPostTimeline)?.postStatus) ?: PostStatus.NORMAL) {
            PostStatus.NORMAL -> false
            PostStatus.MOD_REMOVED -> true
        },
        isStickyValue = isSticky,
        isUsernameHighlightValue = isUsernameHighlight,
        moderatorTitleText = moderatorAlias,
        isVipValue = (user as? SubdomoPostUser)?.isVip ?: false,
        // the private marker is shown only to the author of an only-myself post
        isShowVisibilityPrivateValue = if (visibility == PostVisibility.ONLY_MYSELF) {
            // The post author's uid is compared with the signed-in user from UserCenter. For
            // example, an ONLY_MYSELF post by uid 42 gives true when uid 42 is signed in, and
            // false for uid 7 or when nobody is signed in. Any other visibility gives false
            // without consulting UserCenter.
            UserCenter.instance.user?.let {
                this.user.uid == it.uid
            } ?: false
        } else false
    )
}
