// Stand-in for BigImageViewer's FrescoImageLoader (com.github.piasy.biv), not served here: the
// loader through the Fresco stand-in (com.facebook.drawee), which needs no set-up of its own.
package com.github.piasy.biv.loader.fresco

import android.content.Context
import com.github.piasy.biv.loader.ImageLoader

class FrescoImageLoader private constructor(val context: Context) : ImageLoader {
    companion object {
        @JvmStatic
        fun with(appContext: Context): FrescoImageLoader = FrescoImageLoader(appContext.applicationContext)
    }
}
