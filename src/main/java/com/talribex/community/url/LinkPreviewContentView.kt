/*
 * Compose-hosted version of the same uri-driven parse with a stale-result guard, where results
 * land in Compose state instead of bound views. data and the loading flag sit in mutableStateOf
 * holders that Content reads, so changing either recomposes LinkPreviewItemViewV2. applyPreview
 * turns a UrlInfo into LinkPreviewData and falls back to the uri text when the description is
 * blank. An error or a null uri clears data.
 */
package com.talribex.community.url

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import com.talribex.community.url.core.URLInfoListener
import com.talribex.community.url.core.URLInfoParser
import com.talribex.community.url.core.UrlInfo
import com.talribex.community.url.core.isBlankOrNull

class LinkPreviewContentView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AbstractComposeView(context, attrs, defStyleAttr), URLInfoListener {

    private val parser by lazy { URLInfoParser(this) }
    var uri: Uri? = null
        set(value) {
            // An unchanged uri triggers neither a new parse nor a clear.
            if (field == value) return
            field = value
            if (value != null) {
                setLoading(true)
                parser.parse(value)
            } else {
                setLoading(false)
                clearData()
            }
        }

    private var callback: URLInfoListener? = null

    private val dataState = mutableStateOf<LinkPreviewData?>(null)
    // Delegating to dataState makes every assignment a state write that recomposes Content.
    private var data: LinkPreviewData? by dataState

    private val loadingState = mutableStateOf(false)

    private fun clearData() {
        data = null
    }

    private fun isLoading(): Boolean = loadingState.value

    private fun setLoading(value: Boolean) {
        loadingState.value = value
    }

    fun setCallback(callback: URLInfoListener) {
        this.callback = callback
    }

    fun applyPreview(uri: Uri?, info: UrlInfo?) {
        val description = info?.description
        val text = if (description.isBlankOrNull()) uri.toString() else description
        // The elvis keeps text non-null, as LinkPreviewData requires.
        data = LinkPreviewData(text = text ?: "", image = info?.image)
    }

    override fun onInfoParsed(uri: Uri, result: UrlInfo) {
        // Results for a uri replaced since the request are ignored.
        if (this.uri != uri) return

        setLoading(false)
        applyPreview(uri, result)
        callback?.onInfoParsed(uri, result)
    }

    override fun onError(uri: Uri, error: String) {
        if (this.uri != uri) return

        setLoading(false)
        clearData()
        callback?.onError(uri, error)
    }

    @Composable
    override fun Content() {
        LinkPreviewItemViewV2(
            info = data,
            loading = isLoading(),
        )
    }
}
