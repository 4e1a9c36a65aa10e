/*
 * Sets Glide's options at startup so that its disk cache lives in the app's internal cache
 * directory with a fixed size limit.
 */
package dalvotia.app

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class CustomGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, CACHE_SIZE_BYTES))
    }

    companion object {
        /**
         * 1024 * 1024 * 1024 = 1,073,741,824 bytes, and the L suffix makes the result a Long.
         */
        private const val CACHE_SIZE_BYTES = 1024 * 1024 * 1024L // 1GB
    }
}
