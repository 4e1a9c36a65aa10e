/*
 * Builds the body of a post's detail screen and passes it to PostTimelineViewWrapper as its
 * content slot, with the header hidden and the title expanded and selectable. A local content
 * lambda starts empty and is reassigned during composition, either by the AI generation check or
 * by the post-type branch that picks an image grid, a link preview or Markdown text. Because
 * content is a plain variable rather than state, every assignment must run before the wrapper call
 * at the end reads it.
 */
package com.talribex.community.post

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.talribex.community.DimoCommunity
import com.talribex.community.common.PreviewData
import com.talribex.community.common.configureMarkwon
import com.talribex.community.databinding.PostDetailTextPostContentViewBinding
import com.talribex.community.model.PostType
import com.talribex.community.service.model.AIArtworkGenerateStatusOut
import com.talribex.community.service.model.PostDetail
import com.talribex.community.url.LinkPreviewView
import com.talribex.community.web.DomoWebActivity
import io.noties.markwon.Markwon

@Composable
fun PostDetailView(
    postDetail: PostDetail?,
    markwon: Markwon,
    actions: PostDetailActions?,
    modifier: Modifier = Modifier
) {
    // Stays empty unless one of the branches below provides content
    var content: @Composable ColumnScope.() -> Unit = {}

    // Marked composable because the TEXT branch calls remember. It draws nothing itself: calling
    // it only reassigns content.
    val normalPostContent: @Composable () -> Unit = {
        when (postDetail?.postType) {
            // A null postDetail also lands here, which gives an empty image list and so no image
            // view.
            PostType.IMAGE, null -> {
                val images = postDetail?.images ?: emptyList()
                val (columns, rows) = ImagesPlayerView.computeGridSize(images)
                // Keeps the grid's shape. With 2 columns and 3 rows the ratio is about 0.67, so
                // the view is drawn taller than it is wide.
                val aspectRatio = columns.toFloat() / rows
                content = {
                    if (postDetail?.images?.isNotEmpty() == true) {
                        // update rebinds the post on every recomposition and forwards the post id,
                        // index and subdomo id to onCommentClicked. Nothing happens when actions
                        // is null.
                        AndroidView(
                            factory = { ImagesPlayerView(it) }, modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(aspectRatio)
                                .padding(top = 12.dp), update = { view ->
                                view.bindPost(postDetail, actions) { postId, index, subdomoId ->
                                    actions?.onCommentClicked(postId, index, subdomoId)
                                }
                            })
                    }
                }
            }

            // postType matched a non-null value, so postDetail is non-null in this branch.
            PostType.LINK -> {
                content = {
                    val context = LocalContext.current
                    LinkPreviewView(
                        postDetail.link, modifier = Modifier
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 12.dp)
                            .clickable {
                                // The context is read in the composable scope above because the
                                // click lambda cannot read LocalContext.
                                context.startActivity(
                                    DomoWebActivity.createIntent(
                                        context,
                                        postDetail.link.toString()
                                    )
                                )
                            })
                }
            }

            PostType.TEXT -> {
                // Keyed by the Markdown text, so the same lambda is kept across recompositions
                // until that text changes.
                content = remember(postDetail.markdownContent) {
                    {
                        // Null or empty Markdown leaves the body blank. The LinkMovementMethod set
                        // in update makes links in the rendered text respond to taps.
                        if (!postDetail.markdownContent.isNullOrEmpty()) {
                            // Inflated without a parent, the text view loses its match_parent width: the
                            // modifier gives it the full width, across which pictures are centred.
                            AndroidView(modifier = Modifier.fillMaxWidth(), factory = { PostDetailTextPostContentViewBinding.inflate(LayoutInflater.from(it)).root }, update = { root ->
                                root.movementMethod = LinkMovementMethod()
                                markwon.setMarkdown(root, postDetail.markdownContent)
                            })
                        }
                    }
                }
            }

            else -> {}
        }
    }

    // The generation status decides the body only for posts whose subdomo id is in the shared set
    // and that carry generateInfo. All other posts get the type-based body.
    if (DimoCommunity.shared.allSubdomoIds.contains(postDetail?.subdomo?.id) && postDetail?.generateInfo != null) {
        when (postDetail.generateInfo.status) {
            // While generation is pending or running, a status view with a fixed 231dp height
            // replaces the post body.
            AIArtworkGenerateStatusOut.PENDING, AIArtworkGenerateStatusOut.RUNNING -> {
                content = {
                    AIArtworkGenerateStatusNoCompletionView(
                        Modifier
                            .fillMaxWidth()
                            .height(231.dp), postDetail.generateInfo
                    )
                }
            }

            // A completed generation shows the normal body. Any other status leaves content empty.
            AIArtworkGenerateStatusOut.COMPLETION -> {
                normalPostContent()
            }

            else -> {}
        }
    } else {
        normalPostContent()
    }

    PostTimelineViewWrapper(
        post = postDetail,
        showHeader = false,
        actions = actions,
        isFromDetail = true,
        titleSelectable = true,
        titleExpanded = true,
        modifier = modifier,
        content = content
    )
}

@Preview
@Composable
private fun PreviewPostDetailView() {
    val context = LocalContext.current
    // Built on first read, which happens when it is passed to PostDetailView below.
    val markwon by lazy {
        Markwon.builder(context).configureMarkwon(context = context).build()
    }
    PostDetailView(
        postDetail = PreviewData.PostDetailPreviews.imageDetail, markwon = markwon, actions = null
    )
}
