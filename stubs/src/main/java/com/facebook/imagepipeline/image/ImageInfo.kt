// Stand-in for Fresco's ImageInfo (com.facebook.imagepipeline), Fresco being served only with
// Android-only native code: the size of a loaded image.
package com.facebook.imagepipeline.image

interface ImageInfo {
    val width: Int
    val height: Int
}
