/*
 * Holds a lambda that renders TagManageFragmentContent with a default Modifier, an empty list and
 * null.
 */
package com.talribex.community.communityDetail.tag

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object DomoContentTagManageComposables {
    val contentComposable: @Composable () -> Unit = {
        TagManageFragmentContent(
            Modifier,
            emptyList(),
            null
        )
    }
}
