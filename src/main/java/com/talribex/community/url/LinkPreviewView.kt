/*
 * Binds a Uri to the preview row by running URLInfoParser on it and turning the listener's
 * callbacks into Compose state. A parse starts with loading set, and it ends with the description
 * (or the uri text when the description is blank) plus the image, or with the uri text alone on
 * error. All state is keyed on the uri, so a new uri resets it and starts a new parse.
 */
package com.talribex.community.url

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.talribex.community.url.core.URLInfoListener
import com.talribex.community.url.core.URLInfoParser
import com.talribex.community.url.core.UrlInfo
import com.talribex.community.url.core.isBlankOrNull

@Composable
fun LinkPreviewView(uri: Uri?, modifier: Modifier = Modifier) {
    // Keying on uri discards the previous link's result and loading flag whenever the uri changes.
    var info by remember(uri) {
        mutableStateOf<LinkPreviewData?>(null)
    }
    var loading by remember(uri) {
        mutableStateOf(false)
    }
    // Creating the parser inside remember starts one parse per uri instead of one per
    // recomposition.
    val parser = remember(key1 = uri) {
        uri?.let {
            URLInfoParser(object : URLInfoListener {
                override fun onInfoParsed(parsedUri: Uri, result: UrlInfo) {
                    // The captured uri is compared so a late callback for another uri cannot
                    // overwrite this state.
                    if (parsedUri == uri) {
                        loading = false
                        info = LinkPreviewData(
                            text = result.description.takeIf { !it.isBlankOrNull() } ?: parsedUri.toString(),
                            image = result.image
                        )
                    }
                }

                // On failure the row still leaves the placeholder state, showing the uri text with
                // no image.
                override fun onError(failedUri: Uri, error: String) {
                    if (failedUri == uri) {
                        loading = false
                        info = LinkPreviewData(failedUri.toString(), null)
                    }
                }
            }).also { parser ->
                loading = true
                // Setting loading before parse means a callback that runs during parse still
                // leaves loading false.
                parser.parse(uri)
            }
        }
    }
    // A null uri has no parser, so the view falls back to the static placeholder.
    if (parser == null) {
        loading = false
        info = null
    }
    LinkPreviewItemViewV2(
        info = info,
        loading = loading,
        modifier = modifier
    )
}
