/*
 * Pairs a local image with an optional, replaceable remote image.
 */
package com.talribex.community.createPost

import com.talribex.community.service.model.DomoImage
import app.image.upload.LocalImage

data class EditorImage(var remoteImageRef: DomoImage?, val localImageRef: LocalImage)
