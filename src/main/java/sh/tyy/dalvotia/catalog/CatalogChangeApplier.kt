/*
 * Writes the manager screen's edits back to the book's catalogs, using the Realm and the results
 * that the inherited CatalogListLoader holds. applyChanges runs one transaction in a fixed order:
 * updates, then deletions, then inserts. Changed and removed items are matched to catalogs by uuid
 * equal to item.id, and items with no match are skipped.
 */
package sh.tyy.dalvotia.catalog

import android.content.Context
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.CatalogRepository
import sh.tyy.dalvotia.sync.markUpdated

class CatalogChangeApplier(
    val context: Context,
    val bookUUID: String,
    listener: CatalogListLoader.Listener
) : CatalogListLoader(context, bookUUID, listener) {

    fun applyChanges(
        changedItems: List<CatalogManagerActivity.CatalogItem>,
        insertedItems: List<CatalogManagerActivity.CatalogItem>,
        removedItems: List<CatalogManagerActivity.CatalogItem>
    ) {
        // Nothing is written if the loader has no open Realm.
        val realm = realm ?: return
        realm.executeTransaction { transactionRealm ->
            val currentCatalogs = results

            // 1. Update changed (renames and order changes)
            for (item in changedItems) {
                // This is a linear search of the loaded results for each item.
                val catalog = currentCatalogs?.firstOrNull { catalog ->
                    catalog.uuid == item.id
                } ?: continue

                // Only non-null fields are overwritten. markUpdated runs even when both are null.
                item.editedText?.let { catalog.name = it }
                item.originalOrderNumber?.let { catalog.orderNumber = it }
                catalog.markUpdated()
            }

            // 2. Delete removed items
            for (item in removedItems) {
                val catalog = currentCatalogs?.firstOrNull { catalog ->
                    catalog.uuid == item.id
                } ?: continue

                CatalogRepository.deleteCatalog(transactionRealm, catalog)
            }

            // 3. Insert new items
            val bookQuery = transactionRealm.where(Book::class.java)
            // A missing book skips only the inserts. Returning from the block ends it normally, so
            // the updates and deletions above are still committed.
            val book = bookQuery.equalTo("uuid", bookUUID).findFirst() ?: return@executeTransaction

            for (item in insertedItems) {
                // An edited name takes precedence over the item's original text.
                val itemName = item.editedText ?: item.text
                CatalogRepository.createCatalog(context, itemName, book, true, transactionRealm)
            }
        }
    }


}
