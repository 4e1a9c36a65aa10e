// Stand-in for Fresco's DraweeController (com.facebook.drawee), Fresco being served only with
// Android-only native code: which image a SimpleDraweeView loads, and who hears of it.
package com.facebook.drawee.interfaces

import android.net.Uri
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo

class DraweeController internal constructor(
    val id: String,
    val uri: Uri?,
    val listener: ControllerListener<in ImageInfo>?,
    val autoPlayAnimations: Boolean,
)
