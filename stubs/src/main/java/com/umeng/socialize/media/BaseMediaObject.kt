// Stand-in for Umeng Share's media objects (com.umeng.socialize), a share and sign-in SDK.
package com.umeng.socialize.media

abstract class BaseMediaObject {
    var thumbImage: UMImage? = null
        private set

    fun setThumb(thumb: UMImage?) {
        thumbImage = thumb
    }
}
