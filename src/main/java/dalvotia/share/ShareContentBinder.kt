/*
 * Fills a TextCardView from CardContent, first with text only and then again with the bitmap
 * Picasso downloads when an attachment image is set. A HUD dialog covers the download and is
 * dismissed on both success and failure. onContentChange runs after each state change, so it runs
 * twice when an image is involved.
 */
package dalvotia.share

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.ToastBuilder
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import sh.dimo.textcard.TextCardView
import dalvotia.app.R
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

/**
 * Returns the Picasso Target, or null when there is no image. Picasso holds targets weakly, so the
 * caller must keep this reference until a callback fires, or the load may be dropped silently.
 */
fun TextCardView.bindContent(content: CardContent, onContentChange: () -> Unit): Target? {
    setData(
        content.note,
        content.experience,
        content.bookName,
        content.authorName,
        null
    )
    // This first callback runs at once, before any image load begins.
    onContentChange()

    val attachmentImage = content.attachmentImage ?: return null
    val dialog = DimoLogoView.createHudDialog(context)
    dialog.showSafely()
    Log.i("ShareActivity", "setContent with image: $attachmentImage")
    val target = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            Log.i("ShareActivity", "onBitmapLoaded bitmap: $bitmap")
            // Sets the same text fields again, now including the loaded bitmap.
            setData(
                content.note,
                content.experience,
                content.bookName,
                content.authorName,
                bitmap
            )
            dialog.dismissSafely()
            onContentChange()
        }

        override fun onBitmapFailed(e: Exception?, placeHolderDrawable: Drawable?) {
            Log.e("ShareActivity", "onBitmapFailed e: $e")
            dialog.dismissSafely()
            // On failure the card keeps the text-only data set earlier, and the user sees an error
            // toast.
            ToastBuilder(context)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setText(context.getString(R.string.share_download_image_fail))
                .show()
            onContentChange()
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        }
    }
    Picasso.get().load(attachmentImage)
        .into(target)
    return target
}
