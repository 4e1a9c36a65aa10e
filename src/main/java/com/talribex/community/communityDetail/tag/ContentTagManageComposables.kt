/*
 * Exposes a lazy-list item lambda, built once, that renders ListHeaderView.
 */
package com.talribex.community.communityDetail.tag

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ContentTagManageComposables {
    val itemComposable: @Composable LazyItemScope.() -> Unit = {
        ListHeaderView()
    }
}
