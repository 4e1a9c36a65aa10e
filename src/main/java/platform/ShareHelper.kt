package platform

import android.content.Context
import android.graphics.Bitmap

/** Community share helpers; a shared bitmap goes to the photo library through [ImageSaver]. */
object ShareHelper {
    fun shareBitmap(context: Context, bitmap: Bitmap, filename: String, description: String?) =
        ImageSaver.saveImage(context, bitmap, filename, description)
}
