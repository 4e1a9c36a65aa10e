/*
 * Replaces the loader's listener with one that, when catalogs load, records the item whose id
 * matches selectedCatalogUuid and then passes the list on to pickerListener.
 */
package sh.tyy.dalvotia.catalog

import android.content.Context
import sh.tyy.dalvotia.catalog.CatalogManagerActivity.CatalogItemInfo

class CatalogPicker(context: Context, bookUUID: String, private val selectedCatalogUuid:String?, private val pickerListener:CatalogListLoader.Listener) : CatalogListLoader(context, bookUUID, null) {

    var selectedCatalog:CatalogItemInfo?=null

    init {
        listener = object:Listener {
            override fun onCatalogsLoaded(items: List<CatalogItemInfo>) {
                // With a null uuid selectedCatalog is left as it was; with no match it becomes
                // null.
                selectedCatalogUuid?.let{ s->
                    selectedCatalog =  items.firstOrNull { it.id == s }
                }
                pickerListener.onCatalogsLoaded(items)
            }
        }
    }
}
