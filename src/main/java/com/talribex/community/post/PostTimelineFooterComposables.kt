/*
 * Holds three row-scoped composable lambdas, each with an empty body, so invoking any of them
 * inside a Row emits nothing.
 */
package com.talribex.community.post

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object PostTimelineFooterComposables {
    val lambda1: @Composable() ((RowScope.() -> Unit)) = {
    }
    val lambda2: @Composable() ((RowScope.() -> Unit)) = {
    }
    val lambda3: @Composable() ((RowScope.() -> Unit)) = {
    }
}
