/*
 * Creates and deletes catalogs inside a caller's open Realm write transaction. createCatalog
 * cleans the text and passes it to insertCatalog. insertCatalog validates the name and may
 * truncate it, then gives it a fresh uuid and the next global order number. It strips disallowed
 * characters, copies the catalog into Realm and appends it to the book. Results come back as a
 * pair, with either an error or the managed catalog. Deletion detaches a catalog's notes, marks
 * them updated, and hands the catalog to markDeleted.
 */
package sh.tyy.dalvotia.database

import android.content.Context
import io.realm.Realm
import java.util.UUID
import dalvotia.app.R
import sh.tyy.dalvotia.sync.filterNotDeleted
import sh.tyy.dalvotia.sync.markDeleted
import sh.tyy.dalvotia.sync.markUpdated
import sh.tyy.dalvotia.trdsdk.StatisticsTracker

object CatalogRepository {

    /**
     * validateName runs before character stripping, so a name left empty after stripping is caught
     * by the later check.
     */
    private fun insertCatalog(
        context: Context,
        realm: Realm,
        catalog: Catalog,
        book: Book,
        ignoreLength: Boolean = false
    ): Pair<CatalogError?, Catalog?> {
        validateName(context, catalog.name, ignoreLength)?.let { error ->
            return Pair(error, null)
        }
        // 忽略长度限制时，截断过长的名字
        if (ignoreLength && catalog.name.length > Catalog.getNameLengthLimit(context)) {
            // Keeps limit characters: with a limit of 20, a 25-character name becomes 20.
            catalog.name = catalog.name.substring(0, Catalog.getNameLengthLimit(context))
        }

        // Gives the still-unmanaged catalog its uuid and order number before the copy.
        prepareCatalog(realm, catalog)
        catalog.markUpdated()
        // Removes control characters other than tab, LF and CR, plus U+FFFE and U+FFFF. Java regex
        // matches whole code points, so characters outside the BMP, such as emoji, fall outside
        // every range and are removed too.
        catalog.name = catalog.name.replace(Regex("[^\\u0009\\u000a\\u000d\\u0020-\\uD7FF\\uE000-\\uFFFD]"), "")
        if (catalog.name.isEmpty()) {
            return Pair(CatalogError.NAME_EMPTY, null)
        }

        // 在这里触发 copy from realm 出来一个新的 object
        val newCatalog = realm.copyToRealm(catalog)
        // The managed copy is appended, not the unmanaged object passed in.
        book.catalogs.add(newCatalog)

        StatisticsTracker.reportCreateCatalogSuccess()

        return Pair(null, newCatalog)
    }

    /**
     * 使用 text 创建一个新的 catalog 并加入 book
     */
    fun createCatalog(
        context: Context,
        text: String?,
        book: Book,
        ignoreLength: Boolean,
        realm: Realm
    ): Pair<CatalogError?, Catalog?> {
        val catalog = Catalog().apply {
            // Line breaks are removed first, so text of only "\n" also gets the default name.
            name = (text ?: "").replace("\n", "").replace("\r", "").ifEmpty {
                context.getString(R.string.catalog_noname)
            }
        }
        return insertCatalog(context, realm, catalog, book, ignoreLength)
    }

    fun deleteBookCatalogs(realm: Realm, book: Book) {
        book.catalogs.apply {
            forEach { catalog ->
                val notes = catalog.notes.toList()
                catalog.notes.clear()
                notes.forEach { note -> note.markUpdated() }
                realm.markDeleted(catalog)
            }
            clear()
        }
        book.markUpdated()
    }

    fun deleteCatalog(realm: Realm, catalog: Catalog) {
        // Only the first linking book is edited; with no linking book, the notes are still
        // detached and the catalog marked.
        catalog.books?.first(null)?.let { book ->
            book.catalogs.apply {
                removeAll { item: Catalog -> item.uuid == catalog.uuid }
            }
            book.markUpdated()
        }
        val notes = catalog.notes.toList()
        catalog.notes.clear()
        notes.forEach { note -> note.markUpdated() }
        realm.markDeleted(catalog)
    }

    private fun prepareCatalog(realm: Realm, catalog: Catalog) {
        // generate client id
        if (catalog.uuid.isEmpty()) {
            // Draws random UUIDs until one is unused by any Catalog.
            do {
                val uuid = UUID.randomUUID().toString()
                val count = realm.where(Catalog::class.java).equalTo("uuid", uuid).findFirst()
                if (count == null) {
                    catalog.uuid = uuid
                    break
                }
            } while (true)
        }
        // order number, should be considered with global catalogs' order, not only curBook's
        val max = realm.where(Catalog::class.java)
            .filterNotDeleted()
            .max("orderNumber")
        // The order is counted across all non-deleted catalogs: a max of 4 gives 5, and no
        // catalogs gives 0.
        catalog.orderNumber = max?.toInt()?.plus(1) ?: 0
        catalog.markUpdated()
    }

    /**
     * Checks emptiness before length. Example: with a limit of 20, a 21-character name gives
     * NAME_LIMIT unless ignoreLength is set.
     */
    fun validateName(context: Context, name: String, ignoreLength: Boolean = false): CatalogError? {
        if (name.isEmpty()) {
            return CatalogError.NAME_EMPTY
        } else if (!ignoreLength && name.length > Catalog.getNameLengthLimit(context)) {
            return CatalogError.NAME_LIMIT
        }
        return null
    }

}
