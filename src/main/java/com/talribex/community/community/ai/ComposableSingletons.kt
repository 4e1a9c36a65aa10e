/*
 * Holds composable lambdas for lazy-grid slots in the subdomo picker, built once as object
 * properties so the same instances are reused across recompositions.
 */
package com.talribex.community.community.ai

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R

internal object ComposableSingletons {
    /**
     * Header row with the create-post label, padded at start, top and end.
     */
    val createPostLabelLambda: @Composable LazyGridItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.domo_user_domo_ai_create_post),
            modifier = Modifier.fillMaxWidth().padding(
                start = 8.dp,
                top = 12.dp,
                end = 8.dp
            ),
            color = colorResource(R.color.domo_primary_text_color),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }

    /**
     * Ignores the index argument and draws a loading placeholder for every item it is used for.
     */
    val gridItemsLambda: @Composable LazyGridItemScope.(Int) -> Unit = {
        LoadingItemView()
    }
}
