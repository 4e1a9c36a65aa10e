/*
 * Keeps one composable lambda in a singleton so callers reuse the same instance to draw the
 * placeholder text.
 */
package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.talribex.community.R

@Suppress("MaxLineLength")
internal object AIArtworkNegPromptItemSingletons {
    /**
     * Text and color are looked up from resources during composition, so they follow the current
     * locale and theme.
     */
    val lambda1233514904: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.domo_ai_artwork_neg_prompt_placeholder),
            color = colorResource(R.color.dimo_input_hit),
            fontSize = 12.sp,
        )
    }
}
