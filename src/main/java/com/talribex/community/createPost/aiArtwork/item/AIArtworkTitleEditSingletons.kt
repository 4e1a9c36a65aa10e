/*
 * Holds a single reusable composable that draws the title editor's hint text at 15sp from string
 * and color resources.
 */
package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.talribex.community.R

@Suppress("MaxLineLength")
internal object AIArtworkTitleEditSingletons {
    /**
     * Takes no arguments, so the same lambda instance can be passed wherever this hint is drawn.
     */
    val lambda408117726: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.ai_artwork_title_editor_hint),
            color = colorResource(R.color.domo_input_hint),
            fontSize = 15.sp,
        )
    }
}
