/*
 * Dialog fragment base that builds its DatabaseProvider presenter lazily on start and keeps it
 * registered for broadcasts while started. On stop it unregisters the presenter, closes its
 * database and discards it, so every start gets a fresh presenter. Views found by id are cached
 * until the view hierarchy is destroyed.
 */
package sh.tyy.dalvotia.database

import android.view.View
import androidx.fragment.app.DialogFragment

abstract class DatabaseFragment<T : DatabaseProvider> : DialogFragment() {
    var presenter: T? = null
    private val viewCache = mutableMapOf<Int, View>()

    abstract fun initPresenter()
    abstract fun createPresenter(): T

    /**
     * 清空视图缓存（视图销毁时调用）
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 获取可空类型的视图引用，找到后缓存
     */
    open fun findCachedView(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun onDestroy() {
        presenter?.closeDatabase()
        presenter = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onStart() {
        super.onStart()
        if (presenter == null) {
            presenter = createPresenter()
            // This runs after the assignment so initPresenter can already read presenter.
            initPresenter()
        }
        presenter?.register()
    }

    override fun onStop() {
        super.onStop()
        presenter?.unregister()
        presenter?.closeDatabase()
        presenter = null
    }
}
