/*
 * Draws a full-width grid item 300 dp tall that centres the network error view and pushes it 86 dp
 * down with top padding. Its reload action asks the controller to refresh.
 */
package com.talribex.community.createPost.aiArtwork.model

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talribex.community.common.compose.NetworkErrorView

class ModelDetailHeaderItem(
    private val controller: AIArtworkController?
) {

    @Composable
    fun LazyStaggeredGridItemScope.renderItem() {
        Box(
            Modifier
                .fillMaxWidth()
                .height(300.dp),
            contentAlignment = Alignment.Center
        ) {
            NetworkErrorView(
                Modifier.padding(top = 86.dp),
                onReload = { controller?.refresh() }
            )
        }
    }

}
