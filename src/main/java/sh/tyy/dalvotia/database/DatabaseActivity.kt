/*
 * Binds a DatabaseProvider presenter to the activity lifecycle: it is registered while resumed,
 * unregistered on pause, and its database is closed on stop or destroy. View lookups are cached by
 * id.
 */
package sh.tyy.dalvotia.database

import android.view.View
import sh.tyy.dalvotia.common.BaseActivity

abstract class DatabaseActivity<T : DatabaseProvider> : BaseActivity() {
    var presenter: T? = null
    private val viewCache = mutableMapOf<Int, View>()

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only views that are found get stored, so an id that resolves to null is looked up again on
     * each call.
     */
    open fun findCachedView(resId: Int): View? =
        viewCache[resId] ?: findViewById<View>(resId)?.also { viewCache[resId] = it }

    override fun onDestroy() {
        presenter?.closeDatabase()
        presenter = null
        super.onDestroy()
    }

    override fun onPause() {
        presenter?.unregister()
        super.onPause()
    }

    override fun onResume() {
        presenter?.register()
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        presenter?.closeDatabase()
        presenter = null
    }
}
