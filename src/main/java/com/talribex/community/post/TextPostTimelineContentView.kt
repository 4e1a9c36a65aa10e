/*
 * Embeds the Compose text-post row in a classic Android view hierarchy. Callers call bindTextPost,
 * which stores a Data snapshot in Compose state. Content reads that state, so each bind recomposes
 * the row; before the first bind, the text and image are both null.
 */
package com.talribex.community.post

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import com.talribex.community.timelineUri

class TextPostTimelineContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AbstractComposeView(context, attrs, defStyleAttr) {
    @Composable
    override fun Content() {
        // Passing false turns off hardware bitmaps for images drawn through this view.
        TextPostTimelineContentViewV2(data?.text, data?.image, Modifier.fillMaxWidth(), false)
    }

    /**
     * Because this is Compose state, assigning it from bindTextPost triggers recomposition of
     * Content.
     */
    private var data: Data? by mutableStateOf(null)

    fun bindTextPost(title: String?, imageUri: Uri?) {
        data = Data(title, imageUri?.timelineUri)
    }

    data class Data(val text: String?, val image: Uri?)
}
