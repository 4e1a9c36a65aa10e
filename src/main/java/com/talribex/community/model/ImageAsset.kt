/*
 * Image source held as a local file, a Uri, or neither.
 */
package com.talribex.community.model

import android.net.Uri
import java.io.File

data class ImageAsset(
    var imageFile: File? = null,
    var uri: Uri? = null
){
    /**
     * A set Uri suppresses upload even when a file exists.
     */
    val shouldUpload: Boolean
        get() = imageFile != null && uri == null

    fun isEmpty(): Boolean {
        return imageFile == null && uri == null
    }
}
