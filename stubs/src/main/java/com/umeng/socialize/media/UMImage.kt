// Stand-in for Umeng Share's UMImage (com.umeng.socialize), a share and sign-in SDK: an image to
// share, from a file, a bitmap, a resource or an address.
package com.umeng.socialize.media

import android.content.Context
import android.graphics.Bitmap
import java.io.File

class UMImage private constructor(val source: Any?) : BaseMediaObject() {
    enum class CompressStyle { SCALE, QUALITY }

    var compressStyle = CompressStyle.SCALE

    constructor(context: Context, file: File?) : this(file as Any?)
    constructor(context: Context, bitmap: Bitmap?) : this(bitmap as Any?)
    constructor(context: Context, resourceId: Int) : this(resourceId as Any)
    constructor(context: Context, url: String) : this(url as Any)
}
