/*
 * Holds one process-wide ImageLoader on a single lazily created PhotoPicker.
 */
package com.talribex.photopicker

class PhotoPicker {

    /**
     * This stays null until setImageLoader is called.
     */
    var imageLoader: ImageLoader? = null

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls share one instance.
         */
        private val instanceLazy = lazy { PhotoPicker() }
        fun getInstance() = instanceLazy.value

        fun setImageLoader(imageLoader: ImageLoader) {
            getInstance().imageLoader = imageLoader
        }
    }
}
