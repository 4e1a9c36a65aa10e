package sh.tyy.tycore

import android.content.Context
import android.content.pm.PackageManager

class TyCore {

    companion object TyCoreCompanion {

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still share one
         * instance.
         */
        private val instanceLazy = lazy { TyCore() }
        const val TAG = "TyCore"
        /**
         * 获取TyCore的实例。
         */
        val instance get() = instanceLazy.value

        /**
         * Read specific key from Manifest
         *
         * @param key The key to read
         * @return The value of the key, null if there is no meta-data
         */
        private fun readManifestMeta(key: String): String? {
            try {
                instance.context.packageManager?.run {
                    val info = getApplicationInfo(instance.context.packageName, PackageManager.GET_META_DATA)
                    if (info.metaData != null) {
                        return info.metaData.get(key)?.toString()
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // Reached when there is no package manager, no meta-data bundle, or the package is not
            // found.
            return null
        }

        /**
         * 初始化TyCore实例。
         *
         * @param context 应用程序的上下文。
         * @param userAgent 请求中的User-Agent。
         */
        fun init(context: Context, userAgent: String) {
            // The context must be set before trackAppOpen runs, because the tracker reads the
            // package manager and builds its store from this context.
            instance.apply {
                this.context = context
                this.userAgent = userAgent
            }
            AppLaunchTracker.trackAppOpen()
        }

        /**
         * 设置TyCore实例是否启用。
         *
         * @param enabled 是否启用TyCore实例。
         */
        fun setEnabled(enabled: Boolean) {
            instance.enabled = enabled
        }

        fun getUmengChannel() = readManifestMeta("UMENG_CHANNEL")
    }
    /**
     * Reading this before init throws, so init must run first.
     */
    lateinit var context: Context
        private set
    var userAgent = ""
    /**
     * Stays false until setEnabled(true) is called.
     */
    var enabled = false
}
