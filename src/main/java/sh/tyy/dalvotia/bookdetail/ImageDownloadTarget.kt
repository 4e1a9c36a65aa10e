/*
 * Adapts a Picasso load to a single completion callback that receives either the bitmap or the
 * error, logging each outcome with name and uriString. Picasso holds targets weakly, so callers
 * must keep a strong reference until the load finishes.
 */
package sh.tyy.dalvotia.bookdetail

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class ImageDownloadTarget(
    val name: String?,
    val uriString: String?,
    val completion: (Bitmap?, Throwable?) -> Unit
): Target {
    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        Log.d(TAG, "download $name image $uriString success")
        completion.invoke(bitmap, null)
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        Log.e(TAG, "download $name image $uriString fail: $e")
        completion.invoke(null, e)
    }

    /**
     * Placeholders are ignored, so completion fires only on success or failure.
     */
    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }

    companion object {
        const val TAG = "ImageDownloadTarget"
    }
}
