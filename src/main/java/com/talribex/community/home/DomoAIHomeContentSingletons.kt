package com.talribex.community.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R

/**
 * DomoAI 首页列表中不依赖外部状态的固定条目内容。
 */
internal object DomoAIHomeContentSingletons {

    /** “探索更多”标题条目。 */
    val exploreMoreTitleItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.domo_explore_more),
            modifier = Modifier.padding(start = 16.dp, bottom = 16.dp),
            color = colorResource(R.color.domo_text_black_and_white),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /** Explore 区块条目。 */
    val exploreSectionItem: @Composable LazyItemScope.() -> Unit = {
        ExploreLoadingView()
    }

    /** Explore 加载占位条目，按下标逐条展示，下标本身不参与绘制。 */
    val exploreLoadingRowItem: @Composable LazyItemScope.(Int) -> Unit = {
        ExploreLoadingItem(modifier = Modifier.fillMaxWidth())
    }
}
