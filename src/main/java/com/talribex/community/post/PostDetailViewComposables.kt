/*
 * Holds one column-scoped composable lambda with an empty body, which renders nothing when
 * invoked.
 */
package com.talribex.community.post

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal object PostDetailViewComposables {
    val lambda1: @Composable() ((ColumnScope.() -> Unit)) = {
    }
}
