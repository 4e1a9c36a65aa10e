/*
 * Hosts a Compose footer for AI artwork posts inside a classic Android view, so it can sit in a
 * view-based timeline. The caller first calls bind, which stores one Data snapshot in Compose
 * state. Content reads that snapshot to decide what the footer is given. It also reads it again
 * when an action is clicked, to open the post editor with a preset or to copy the parameter text.
 */
package com.talribex.community.post

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.dp
import com.talribex.community.DeepLinkRouter
import com.talribex.community.cache.AIArtworkPreset
import com.talribex.community.common.copyText
import com.talribex.community.service.model.AIArtworkExtra
import com.talribex.community.service.model.DomoImage
import com.talribex.community.service.model.PostVisibility
import platform.DimensionUtils

class AIArtworkPostTimelineFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {
    /**
     * Snapshot of everything the footer's actions need; only postVisibility is non-null, so any of
     * the other three may be missing and disable an action.
     */
    data class Data(
        val subdomoId: String?,
        val aiArtworkExtra: AIArtworkExtra?,
        val image: DomoImage?,
        val postVisibility: PostVisibility
    )

    /**
     * Held in Compose state so that an assignment in bind recomposes Content; until bind runs it
     * is null, both flags below are false and every action returns early.
     */
    private var data by mutableStateOf<Data?>(null)

    @Composable
    override fun Content() {
        /**
         * First argument is true only when both a style id and an image exist; second is true only
         * when isCopyParamsEnabled is exactly true, so null counts as false.
         */
        AIArtworkPostTimelineFooterViewV2(
            data?.aiArtworkExtra?.styleId != null && data?.image != null,
            data?.aiArtworkExtra?.isCopyParamsEnabled == true,
            onClick = { elem ->
                when (elem) {
                    ArtworkFooterAction.LOCK_STYLE -> {
                        // LOCK_STYLE needs subdomoId, extra and image together; if any one is null
                        // the click is silently ignored.
                        val subdomoId = data?.subdomoId ?: return@AIArtworkPostTimelineFooterViewV2
                        val extra = data?.aiArtworkExtra ?: return@AIArtworkPostTimelineFooterViewV2
                        val image = data?.image ?: return@AIArtworkPostTimelineFooterViewV2
                        DeepLinkRouter.openPostEditorById(
                            context,
                            subdomoId,
                            AIArtworkPreset.fromExtraWithStyle(
                                extra,
                                image,
                                data?.postVisibility
                            )
                        )
                    }

                    ArtworkFooterAction.ONE_MORE_DRAWING -> {
                        // Unlike LOCK_STYLE, this path needs no image: the preset is built from
                        // the extra and visibility only.
                        val subdomoId = data?.subdomoId ?: return@AIArtworkPostTimelineFooterViewV2
                        val extra = data?.aiArtworkExtra ?: return@AIArtworkPostTimelineFooterViewV2
                        DeepLinkRouter.openPostEditorById(
                            context,
                            subdomoId,
                            AIArtworkPreset.fromExtraWithVisibility(
                                extra,
                                data?.postVisibility
                            )
                        )
                    }

                    ArtworkFooterAction.COPY_PARAMS -> {
                        // Copying needs only the extra, so it still works when subdomoId or image
                        // is null.
                        val extra = data?.aiArtworkExtra ?: return@AIArtworkPostTimelineFooterViewV2
                        DimensionUtils.copyText(
                            context,
                            extra.paramsText
                        )
                    }

                    else -> {}
                }
            },
            modifier = Modifier
                .height(36.dp),
        )
    }

    fun bind(
        subdomoId: String?,
        aiArtworkExtra: AIArtworkExtra?,
        image: DomoImage?,
        postVisibility: PostVisibility
    ) {
        // The whole snapshot is replaced at once; because mutableStateOf compares values
        // structurally by default, binding an equal Data does not recompose.
        data = Data(subdomoId, aiArtworkExtra, image, postVisibility)
    }
}
