package com.talribex.community.createPost

import android.net.Uri
import com.talribex.community.service.model.DomoImage
import app.image.upload.LocalImage

/**
 * Either part may be null. When both are null, imageUri is null.
 */
data class EditorImageAsset(var remoteImageRef: DomoImage?, var localImageRef: LocalImage?) {
    // Prefers the local source, falling back to the uploaded image's URL
    val imageUri: Uri? get() = localImageRef?.sourceUri ?: remoteImageRef?.url
}
