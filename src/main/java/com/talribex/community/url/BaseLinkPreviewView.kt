/*
 * Abstract link-preview view that turns an assigned Uri into a loading state and a parse request,
 * then either a bound preview or a reset. The parser is handed this view as its listener.
 * onInfoParsed and onError drop results for any uri that is no longer current, clear loading, bind
 * or reset, and then forward to the optional callback. Subclasses supply bindPreview and
 * updateVisibility. updateVisibility runs on every isLoading assignment and on each change of
 * isInitialized.
 */
package com.talribex.community.url

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.talribex.community.url.core.URLInfoListener
import com.talribex.community.url.core.URLInfoParser
import com.talribex.community.url.core.UrlInfo

abstract class BaseLinkPreviewView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), URLInfoListener {

    // Built on first use, which is the first non-null uri assignment.
    private val parser by lazy { URLInfoParser(this) }
    var uri: Uri? = null
        set(value) {
            // Reassigning the current uri, including null twice, starts no new parse and no reset.
            if (field == value) return
            field = value
            if (value != null) {
                isLoading = true
                parser.parse(value)
            } else {
                isLoading = false
                reset()
            }
        }

    private var callback: URLInfoListener? = null

    open var isLoading: Boolean = false
        protected set(value) {
            field = value
            updateVisibility()
        }
    protected var isInitialized: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            updateVisibility()
        }

    abstract fun bindPreview(uri: Uri?, info: UrlInfo?)

    abstract fun updateVisibility()

    fun setCallback(callback: URLInfoListener) {
        this.callback = callback
    }

    private fun reset() {
        bindPreview(null, null)
        // Must follow bindPreview, because a subclass's bindPreview may set isInitialized itself;
        // the card sets it to true.
        isInitialized = false
    }

    override fun onInfoParsed(uri: Uri, result: UrlInfo) {
        // A result for an older uri arrives after the uri was changed and is discarded.
        if (this.uri != uri) return

        isLoading = false
        bindPreview(uri, result)
        callback?.onInfoParsed(uri, result)
    }

    override fun onError(uri: Uri, error: String) {
        if (this.uri != uri) return

        isLoading = false
        reset()
        callback?.onError(uri, error)
    }
}
