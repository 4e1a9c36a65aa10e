/*
 * Loads images or thumbnails from a Uri into an ImageView.
 */
package com.talribex.photopicker

import android.net.Uri
import android.widget.ImageView

interface ImageLoader {

  fun loadThumbnail(uri: Uri, target: ImageView)

  fun loadImage(uri: Uri, target: ImageView)
}
