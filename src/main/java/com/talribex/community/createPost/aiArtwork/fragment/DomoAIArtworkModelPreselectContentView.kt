/*
 * Builds a full-screen Compose screen for picking an AI artwork model before starting a post: a
 * 44dp top bar, the model picker filling the remaining height, a thin separator and a green start
 * button. The caller owns all data and state, including the models keyed by category string,
 * per-key load states, the pager and the selection, and every tap is reported back through a
 * callback. The VIP level and coin balance are read from the UserCenter singleton while composing.
 * TabItemView draws the outlined icon-and-text chips in the top bar, and Preview renders the
 * screen with empty data.
 */
package com.talribex.community.createPost.aiArtwork.fragment

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.createPost.aiArtwork.picker.AIArtworkModelPicker
import com.talribex.community.createPost.aiArtwork.picker.PresetLoadState
import com.talribex.community.home.DomoCoinProductActivityTimeCountdownView
import com.talribex.community.service.model.AIArtworkAdditionCategory
import com.talribex.community.service.model.AIArtworkModelCategory
import com.talribex.community.service.model.AIArtworkModelGroup
import com.talribex.community.usercenter.UserCenter

@OptIn(ExperimentalPagerApi::class)
@Composable
fun DomoAIArtworkModelPreselectContentView(
    models: Map<String, List<AIArtworkModelGroup>>,
    listState: Map<String, PresetLoadState>,
    selectedIndex: Int?,
    pagerState: PagerState,
    categories: List<AIArtworkAdditionCategory>,
    onClickFavorite: (Int, Boolean) -> Unit,
    onLoadMore: (String) -> Unit,
    onReload: (String) -> Unit,
    onSelectModel: (String, Int) -> Unit,
    onClickCreatePost: () -> Unit,
    onClickBack: () -> Unit,
    onClickVip: () -> Unit,
    onClickAccount: () -> Unit,
    onSelectSubModel: (String, Int) -> Unit,
    activityTimeText: String?,
    @StringRes startCreatePostRes: Int? = null,
) {
    // The user can be null, in which case vipLevel is null and the VIP chip falls back to the
    // generic icon and label.
    val userCenter = UserCenter.getInstance()
    val user = userCenter.getUser()
    val vipLevel = user?.vipLevel
    val uiColor = colorResource(id=R.color.domo_ai_artwork_model_picker_activity_bg)
    Column(
        modifier = Modifier.fillMaxSize()
            .background(uiColor)
    ) {

        Row(modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier
                    .size(28.dp)
                    .domoSingleClickable(onClick = { onClickBack() }),
                painter = painterResource(id = R.drawable.back),
                contentDescription = ""
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // When the user has a VIP level, that level supplies its own icon and string
                // resources, and otherwise the default VIP drawable and string are shown.
                TabItemView(
                    modifier = Modifier
                        .padding(start = 6.dp, top = 4.dp, end = 8.dp, bottom = 4.dp)
                        .domoSingleClickable(onClick = { onClickVip() }),
                    icon = vipLevel?.iconRes ?: R.drawable.ai_artwork_vip,
                    text = stringResource(vipLevel?.stringRes ?: R.string.ai_artwork_vip)
                )
                // Show the activity countdown when there is one, otherwise the coin balance
                activityTimeText?.let {
                    // Both this countdown and the coin chip call onClickAccount when tapped, so
                    // the account action behaves the same whichever one is showing.
                    DomoCoinProductActivityTimeCountdownView(
                        Modifier.domoSingleClickable(onClick = { onClickAccount() }),
                        it
                    )
                } ?: run {
                    // The balance is read again from UserCenter at this point, and a missing user
                    // shows "0".
                    TabItemView(
                        modifier = Modifier
                            .padding(horizontal = 6.dp, vertical = 4.dp)
                            .domoSingleClickable(onClick = { onClickAccount() }),
                        icon = R.drawable.domo_coin,
                        text = (UserCenter.getInstance().getUser()?.domoCoins ?: 0).toString()
                    )
                }
            }
        }
        // weight(1f) makes the picker take whatever height is left after the top bar, separator
        // and button. selectedIndex is passed on as the selected model id, and the sub-model
        // selection is always null on this screen. The gradient uses the same color resource as
        // the screen background.
        AIArtworkModelPicker(
            modifier = Modifier.weight(1f),
            onSelectModel = onSelectModel,
            onReload = onReload,
            onLoadMore = onLoadMore,
            models = models,
            selectedModelId = selectedIndex,
            pagerState = pagerState,
            listState = listState,
            categories = categories,
            onClickFavorite = onClickFavorite,
            gradientColorId = R.color.domo_ai_artwork_model_picker_activity_bg,
            onSelectSubModel = onSelectSubModel,
            subModelSelectedId = null
        )
        // Draws a 0.5dp line in the separator color between the picker and the button.
        Spacer(modifier =
            Modifier.fillMaxWidth()
                .height(0.5.dp)
                .background(colorResource(R.color.separator_view_color))
        )
        // Padding is applied before height and background, so the Box is 100dp tall: 20dp above, a
        // 60dp green pill, and 20dp below, with the pill inset 16dp on each side. The click
        // handler comes after the background, so only the pill responds to taps.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp)
                .height(60.dp)
                .background(
                    colorResource(id = R.color.domo_static_green),
                    CircleShape
                )
                .domoSingleClickable(onClick = { onClickCreatePost() }),
            contentAlignment = Alignment.Center
        ) {
            // A null startCreatePostRes falls back to the default start-create-post string.
            Text(
                text = stringResource(startCreatePostRes ?: R.string.domo_start_create_post),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * Gives every AIArtworkModelCategory a NORMAL load state under its raw key and leaves the models
 * map empty. The categories are built from the same raw keys, so each picker page has a matching
 * entry in listState.
 */
@OptIn(ExperimentalPagerApi::class)
@Preview
@Composable
private fun Preview() {
    val models = mutableMapOf<String, List<AIArtworkModelGroup>>()
    val listState = mutableMapOf<String, PresetLoadState>()
    for (category in AIArtworkModelCategory.values()) {
        listState[category.raw] = PresetLoadState.NORMAL
    }
    val pagerState = rememberPagerState()
    val categories = AIArtworkModelCategory.values().map {
        AIArtworkAdditionCategory(it.raw, stringResource(id = it.stringId))
    }
    DomoAIArtworkModelPreselectContentView(
        models = models,
        listState = listState,
        selectedIndex = 0,
        pagerState = pagerState,
        categories = categories,
        onClickFavorite = { _, _ -> },
        onLoadMore = {},
        onReload = {},
        onSelectModel = { _, _ -> },
        onClickCreatePost = {},
        onClickBack = {},
        onClickVip = {},
        onClickAccount = {},
        onSelectSubModel = { _, _ -> },
        activityTimeText = null,
    )
}

/**
 * The border is placed before the caller's modifier with then, so any padding the caller supplies
 * lands inside the round outline and the outline wraps the whole chip. The icon parameter is a
 * drawable resource id, drawn at 20dp with 2dp of space before the 10sp label.
 */
@Composable
private fun TabItemView(
    modifier: Modifier = Modifier,
    icon: Int,
    text: String,
) {
    Row(
        modifier = Modifier.border(
            width = 0.5.dp,
            color = colorResource(id = R.color.separator_view_color),
            shape = CircleShape
        ).then(modifier),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = "",
            modifier = Modifier.size(20.dp)
        )
        Text(
            text = text,
            fontSize = 10.sp,
            color = colorResource(id = R.color.domo_gunmetal_and_white_text_color),
            fontWeight = FontWeight.Medium
        )
    }
}
