/*
 * Hosts the AIArtworkConfigView composable inside a classic Android view hierarchy. Callers assign
 * the delegate, listener and public properties from outside. Each of these is backed by Compose
 * mutable state, so any assignment recomposes Content with the new value. The delegate and
 * listener start as null and are passed through as nullable, so the view can render before either
 * is attached.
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

class AIArtworkConfigAndroidView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Held as Compose state so that attaching the delegate after the view is already shown
     * triggers a recomposition that hands it to the composable.
     */
    private var _delegate: AIArtworkEditorDelegate? by mutableStateOf(null)

    fun setDelegate(delegate: AIArtworkEditorDelegate) {
        this._delegate = delegate
    }

    private var _listener: AIArtworkConfigListener? by mutableStateOf(null)

    fun setListener(listener: AIArtworkConfigListener) {
        this._listener = listener
    }

    var config: AIArtworkAcgConfig? by mutableStateOf(null)
    var title: TextFieldValue by mutableStateOf(TextFieldValue())

    /**
     * Passed through unchanged to the composable as totalCoins.
     */
    var totalCoins by mutableStateOf(0)
    /**
     * Passed to the composable as focusEnable.
     */
    var focusModel: Boolean by mutableStateOf(false)
    /**
     * Null until set, and forwarded as safetyWords.
     */
    var prohibitedWords by mutableStateOf<List<String>?>(null)

    @Composable
    override fun Content() {
        // Generation is enabled only when the title still has text after trimming, so a title of
        // only spaces leaves it disabled.
        AIArtworkConfigView(
            title = title,
            config = config,
            callback = _listener,
            valueUpdater = _delegate,
            totalCoins = totalCoins,
            generateEnable = title.text.trim().isNotEmpty(),
            focusEnable = focusModel,
            safetyWords = prohibitedWords
        )
    }
}
