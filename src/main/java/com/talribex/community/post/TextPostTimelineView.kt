/*
 * Lays out a text post inside the shared post wrapper, showing its description and first image. If
 * the post is an AI generation that is still pending or running, it shows a fixed-height progress
 * view instead.
 */
package com.talribex.community.post

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talribex.community.DimoCommunity
import com.talribex.community.common.PreviewData
import com.talribex.community.service.model.AIArtworkGenerateStatusOut
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostTimelineBase

@Preview
@Composable
private fun PreviewTextPostTimelineView() {
    TextPostTimelineView(PreviewData.PostTimelinePreviews.textTimeline, expanded = false, actions = null, true, true, true)
}

// 文字类型的用户投稿的具体布局
@Composable
fun TextPostTimelineView(
    post: PostTimelineBase?,
    expanded: Boolean,
    actions: PostDetailActions?,
    showHeader: Boolean,
    showFooter: Boolean,
    showMenu: Boolean,
    modifier: Modifier = Modifier
) {
    // True only when the description is null or empty and there is no first image, so a post with
    // an empty description but one image still shows content.
    val hasNoContent = post?.description.isNullOrEmpty() && post?.images?.firstOrNull() == null
    val text = post?.description
    val imageUrl = post?.images?.firstOrNull()?.url

    PostTimelineViewWrapper(
        post,
        expanded,
        actions,
        showHeader,
        showFooter,
        showMenu,
        modifier = modifier
    ) {
        // A post counts as AI-generated only if its subdomo id is among the community's known
        // subdomo ids and it is a PostTimeline carrying generateInfo.
        val isAiGen =
            DimoCommunity.getInstance().allSubdomoIds.contains(post?.subdomo?.id) && (post as? PostTimeline)?.generateInfo != null
        if (isAiGen) {
            // post is a PostTimeline here: isAiGen already required it.
            val generateInfo = post.generateInfo
            // PENDING and RUNNING get a 231 dp placeholder, and any other status falls through to
            // the same text content a non-AI post would show.
            when (generateInfo?.status) {
                AIArtworkGenerateStatusOut.PENDING,
                AIArtworkGenerateStatusOut.RUNNING -> {
                    AIArtworkGenerateStatusNoCompletionView(
                        Modifier.fillMaxWidth().height(231.dp),
                        generateInfo
                    )
                }
                else -> {
                    if(!hasNoContent) {
                        TextPostTimelineContentViewV2(title = text, imageUri = imageUrl)
                    }
                }
            }
        } else {
            if(!hasNoContent) {
                TextPostTimelineContentViewV2(title = text, imageUri = imageUrl)
            }
        }
    }
}
