/*
 * Applies the same lifecycle contract as DatabaseFragment to a plain Fragment. The presenter is
 * created on start when absent and registered while started. On stop it is unregistered, closed
 * and discarded. Found views are cached until the view is destroyed.
 */
package sh.tyy.dalvotia.database

import android.view.View
import androidx.fragment.app.Fragment

abstract class PlainDatabaseFragment<T : DatabaseProvider> : Fragment() {
    var presenter: T? = null
        /**
         * Only this class assigns presenter; subclasses supply it through createPresenter and
         * configure it in initPresenter.
         */
        private set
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
