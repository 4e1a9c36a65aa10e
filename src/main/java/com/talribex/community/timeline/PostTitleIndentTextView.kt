package com.talribex.community.timeline

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView

/**
 * A post row's title (manager_base_post_timeline_view's title_text_view): PostTitleIndentTextV2 in
 * a view. An expandable title is drawn with its line cap and read-more icon.
 */
class PostTitleIndentTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    var text: String? by mutableStateOf(null)
    var expandable: Boolean by mutableStateOf(false)

    @Composable
    override fun Content() {
        PostTitleIndentTextV2(text = text, expanded = expandable, selectable = false)
    }
}
