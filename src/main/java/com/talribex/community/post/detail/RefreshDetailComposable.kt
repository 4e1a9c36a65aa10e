package com.talribex.community.post.detail

import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talribex.community.model.PostType
import com.talribex.community.post.PostDetailView
import com.talribex.community.service.model.PostDetail
import platform.DimensionUtils

/**
 * Renders the post detail view; a null detail is passed through unchanged.
 */
internal class RefreshDetailComposable(private val detail: PostDetail?, private val fragment: PostDetailFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val markwon = fragment.markwon
        // Only TEXT posts with a non-zero headerHeight get it, converted by DimensionUtils.toDp, as
        // their minimum height, so a recreated view keeps the header's size.
        PostDetailView(
            detail,
            markwon,
            fragment,
            modifier = if (detail?.postType == PostType.TEXT && fragment.headerHeight != 0) Modifier.heightIn(
                min = DimensionUtils.toDp(
                    fragment.headerHeight
                ).dp
            ) else Modifier,
        )
    }
}
