/*
 * Extension helpers on DimensionUtils that copy text or a share URL to the clipboard with a
 * confirmation toast, and open a single image in a Mojito preview. copyShareUrl builds the share
 * entry's URL and hands it to copyText. showSingleImagePreview puts three things into the Mojito
 * configuration: a presenter whose click saves the image, a fresh fragment-cover loader and a
 * fresh progress loader.
 */
package com.talribex.community.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.talribex.community.R
import com.talribex.community.custom.ImageOverlayClickListener
import com.talribex.community.custom.ImageOverlayPresenter
import com.talribex.community.share.ShareSource
import com.talribex.community.utils.saveImage
import com.talribex.uikit.ToastBuilder
import net.mikaelzero.mojito.Mojito
import platform.DimensionUtils

fun DimensionUtils.copyShareUrl(context: Context, entry: ShareSource) {
    val url = entry.createEntry(context).url.toString()
    copyText(context, url)
}

fun DimensionUtils.copyText(context: Context, text: String) {
    val clipboard = context.getSystemService(AppCompatActivity.CLIPBOARD_SERVICE) as ClipboardManager
    // The clip label is a fixed string; only the text carries the copied content.
    val clip = ClipData.newPlainText("label", text)
    clipboard.setPrimaryClip(clip)
    ToastBuilder(context)
        .setStyle(ToastBuilder.ToastStyle.NORMAL)
        .setText(context.getString(R.string.copy_success))
        .show()
}

fun DimensionUtils.showSingleImagePreview(context: Context, previewUri: Uri?, uri: Uri, view: View?) {
    val presenter = ImageOverlayPresenter(null, null, 0).apply {
        setClickListener(object : ImageOverlayClickListener {
            override fun onItemClicked(activity: AppCompatActivity, position: Int) {
                // Saves the full image uri, not the preview, whatever position was clicked.
                activity.saveImage(uri)
            }
        })
    }
    Mojito.start(context) {
        // Use the preview image when it can be paired with the full image, otherwise only the full image
        if (previewUri == null || url(
                previewUri.toString(),
                uri.toString()
            ) == null
        ) {
            url(uri.toString())
        }
        setActivityCoverLoader(presenter)
        setFragmentCoverLoader(FragmentCoverLoader())
        setProgressLoader(ProgressLoader())
        views(view)
    }
}
