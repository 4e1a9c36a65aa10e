/*
 * Draws one post-type choice as an icon above a label, styled entirely by the select state passed
 * in. Only SELECTED shows the highlighted icon. BAN fades the icon and overlays a small ban badge
 * at its bottom. The label colour comes from the state's textColorRes. A preview renders the IMAGE
 * type in the BAN state.
 */
package com.talribex.community.createPost

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talribex.community.R
import com.talribex.community.model.PostCreateType

@Composable
fun PostContentSelectorItem(
    modifier: Modifier,
    postType: PostCreateType,
    selectState: PostContentSelectorItemView.PostTypeSelectState
) {
    // The remembered state is overwritten with selectState on every recomposition, so it always
    // mirrors the parameter rather than holding its own value.
    var state by remember { mutableStateOf(PostContentSelectorItemView.PostTypeSelectState.NORMAL) }
    state = selectState
    // This initial highlighted icon is replaced by the when block below on each pass, so the first
    // frame of a NORMAL item still shows the plain icon.
    var iconResId by remember { mutableStateOf(postType.iconResId(true)) }
    // Only the selected state uses the highlighted icon
    when (state) {
        PostContentSelectorItemView.PostTypeSelectState.NORMAL -> iconResId = postType.iconResId(false)
        PostContentSelectorItemView.PostTypeSelectState.SELECTED -> iconResId = postType.iconResId(true)
        PostContentSelectorItemView.PostTypeSelectState.BAN -> iconResId = postType.iconResId(false)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top
    ) {
        Box(
            contentAlignment = Alignment.Center
        ) {
            // The icon fills a fixed 64 by 67 dp area less 2 dp side and 7 dp top padding. It is
            // drawn at 0.4 alpha when banned, 1 otherwise.
            Image(
                painter = painterResource(iconResId),
                contentDescription = null,
                modifier = Modifier
                    .size(64.dp, 67.dp)
                    .padding(start = 2.dp, top = 7.dp, end = 2.dp)
                    .alpha(
                        if (state == PostContentSelectorItemView.PostTypeSelectState.BAN) 0.4f else 1f
                    )
            )
            if (state == PostContentSelectorItemView.PostTypeSelectState.BAN) {
                // The badge is aligned to the Box's bottom centre, so it sits over the lower edge
                // of the faded icon rather than below it.
                Image(
                    painter = painterResource(R.drawable.ban),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .size(16.dp, 18.dp)
                        .padding(top = 2.dp)
                )
            }
        }

        // The label is centred under the icon and coloured by the current state, so a banned or
        // selected item's text changes colour along with its icon.
        Text(
            text = stringResource(postType.stringResId),
            modifier = Modifier
                .padding(top = 4.dp)
                .align(Alignment.CenterHorizontally),
            color = colorResource(state.textColorRes),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

@Preview
@Composable
fun PostContentSelectorItemPreview() {
    PostContentSelectorItem(
        modifier = Modifier,
        postType = PostCreateType.IMAGE,
        selectState = PostContentSelectorItemView.PostTypeSelectState.BAN
    )
}
