/*
 * Hosts the AIArtworkCosEditorView composable inside a classic Android view hierarchy. Config,
 * title, coin total, prohibited words, delegate and listener are all Compose mutable state, so
 * setting any of them from outside recomposes Content. The delegate and listener start as null and
 * are forwarded as nullable until they are attached.
 */
package com.talribex.community.createPost.aiArtwork.editor

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.input.TextFieldValue
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig

class AIArtworkCosEditorAndroidView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    var config: AIArtworkAcgConfig? by mutableStateOf(null)
    var title: TextFieldValue by mutableStateOf(TextFieldValue())

    var totalCoins by mutableStateOf(0)

    /**
     * Kept as Compose state so that a delegate set after first composition still reaches the
     * composable.
     */
    private var _delegate: AIArtworkEditorDelegate? by mutableStateOf(null)

    fun setDelegate(delegate: AIArtworkEditorDelegate) {
        this._delegate = delegate
    }

    private var _listener: AIArtworkCosListener? by mutableStateOf(null)

    fun setListener(listener: AIArtworkCosListener) {
        this._listener = listener
    }

    /**
     * Null until set, and forwarded to the composable as its tags.
     */
    var prohibitedWords by mutableStateOf<List<String>?>(null)

    @Composable
    override fun Content() {
        // Property names differ from the parameter names: totalCoins becomes coinCost and
        // prohibitedWords becomes tags; no generate-enabled flag is derived from the title here.
        AIArtworkCosEditorView(
            title = title,
            config = config,
            listener = _listener,
            delegate = _delegate,
            coinCost = totalCoins,
            tags = prohibitedWords
        )
    }
}
