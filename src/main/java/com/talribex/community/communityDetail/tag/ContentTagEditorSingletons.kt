/*
 * Holds one shared composable that draws the tag editor hint as a localized string in the primary
 * text color at 15sp, reusable wherever a hint slot is needed.
 */
package com.talribex.community.communityDetail.tag

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.talribex.community.R

object ContentTagEditorSingletons {
    // Hint text shown in the tag editor
    val hintComposable: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.content_tag_editor_hint),
            color = colorResource(R.color.domo_primary_text_color),
            fontSize = 15.sp
        )
    }
}
