/*
 * Runs an asynchronous Realm query for one book's catalogs that are not deleted, sorted by
 * ascending orderNumber. It turns each result set into CatalogItemInfo entries and hands them to
 * the listener. The change listener fires when the async query first completes and again on each
 * later change, so the listener gets both the initial load and updates. prepareClose detaches it.
 */
package sh.tyy.dalvotia.catalog

import io.realm.kotlin.addChangeListener
import android.content.Context
import sh.tyy.dalvotia.database.Catalog
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.sync.filterNotDeleted
import io.realm.RealmResults
import io.realm.Sort

/**
 * 从数据库中加载指定书籍的目录列表，同时监听目录的变化，一旦变化后，
 * 收集当前最新的数据
 */
open class CatalogListLoader(context: Context, bookUUID: String, listener: Listener?) : DatabaseProvider(context) {

    interface Listener {
        fun onCatalogsLoaded(items: List<CatalogManagerActivity.CatalogItemInfo>)
    }

    protected var results: RealmResults<Catalog>? = null

    protected var listener: Listener? = listener

    private var catalogs: List<CatalogManagerActivity.CatalogItemInfo> = emptyList()

    init {
        // If realm is null, results stays null, the change listener is never attached and the
        // listener is never called.
        results = realm?.where(Catalog::class.java)
            ?.filterNotDeleted()
            ?.equalTo("books.uuid", bookUUID)
            ?.sort("orderNumber", Sort.ASCENDING)
            ?.findAllAsync()
        results?.addChangeListener { _ ->
            val catalogItems = ArrayList<CatalogManagerActivity.CatalogItemInfo>()
            // The list is rebuilt from scratch on every change rather than patched, so each
            // callback carries the full current order.
            results?.forEach {
                catalogItems.add(CatalogManagerActivity.CatalogItemInfo(it.uuid, it.name, it.orderNumber))
            }
            catalogs = catalogItems
            this.listener?.onCatalogsLoaded(catalogItems)
        }
    }

    override fun prepareClose() {
        results?.removeAllChangeListeners()
    }

}
