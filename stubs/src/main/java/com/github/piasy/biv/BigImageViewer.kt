// Stand-in for BigImageViewer (com.github.piasy.biv), whose Fresco loader is not served here: keeps
// the image loader it is initialised with (no BigImageView is used by the app).
package com.github.piasy.biv

import com.github.piasy.biv.loader.ImageLoader

object BigImageViewer {
    @Volatile
    var imageLoader: ImageLoader? = null
        private set

    @JvmStatic
    fun initialize(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }
}
