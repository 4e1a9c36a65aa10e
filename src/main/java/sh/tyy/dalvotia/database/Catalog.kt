/*
 * Stores a catalog as a Realm record that holds notes and is reached from books through each
 * Book's catalogs list. toMap builds the upload payload, and the companion's saveOrUpdate applies
 * an incoming SyncCatalog to the local store. saveOrUpdate keeps a local copy whose lastUpdateTime
 * is newer. Otherwise it writes the synced fields and moves the catalog under the book named by
 * bookUUID. Realm writes here, such as copyToRealm, need an open write transaction.
 */
package sh.tyy.dalvotia.database

import android.content.Context
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required
import io.realm.annotations.RealmField
import java.util.Date
import dalvotia.app.R
import sh.tyy.dalvotia.sync.ModelMapper
import sh.tyy.dalvotia.sync.SyncableRecord
import sh.tyy.dalvotia.sync.model.BaseSyncObject
import sh.tyy.dalvotia.sync.model.SyncCatalog
import sh.tyy.dalvotia.sync.model.SyncObjectConvertible

open class Catalog : RealmObject(), SyncableRecord {
    @PrimaryKey
    @Required
    override var uuid = ""
    override var lastUpdateTime = Date()
    override var lastSyncTime: Date? = null
    @RealmField("uploaded")
    override var isUploaded = false
    override var isDeleted = false
    override var createTime = Date()
    var name = ""
    var orderNumber = 0
    var notes = RealmList<Note>()

    /**
     * Filled in by Realm from every Book whose catalogs list holds this catalog; attachToBook
     * keeps that to at most the one target book.
     */
    @LinkingObjects("catalogs")
    val books: RealmResults<Book>? = null

    override fun toMap(): MutableMap<String, Any?> {
        // first(null) gives null when no book links here, so book_uuid is sent as null.
        val book = this.books?.first(null)
        val map = mutableMapOf<String, Any?>()
        map += "book_uuid" to book?.uuid
        map += "name" to this.name
        map += "order_num" to this.orderNumber
        // ModelMapper's fields go in last, so on a shared key they replace the values set above.
        map.putAll(ModelMapper.toMap(this))
        return map
    }

    companion object : SyncObjectConvertible {
        fun getNameLengthLimit(context: Context) = context.resources.getInteger(R.integer.catalog_name_length_limit)

        /**
         * Unlinks the catalog from every book but the one with bookUuid, then links it there if
         * not already linked. Example: linked to A with bookUuid B, it leaves A and joins B. A
         * null bookUuid only detaches; an unknown uuid throws.
         */
        private fun attachToBook(realm: Realm, catalog: Catalog, bookUuid: String?) {
            var shouldAdd = true
            catalog.books?.forEach {
                if (it.uuid == bookUuid) shouldAdd = false
                else it.catalogs.remove(catalog)
            }
            // Already linked to the target book, so nothing is added.
            if (!shouldAdd) return
            if (bookUuid == null) return
            ((realm.where(Book::class.java).equalTo("uuid", bookUuid).findFirst())?.let {
                if (!it.catalogs.contains(catalog)) it.catalogs.add(catalog)
            } ?: throw Throwable("save Catalog ${catalog.name}[${catalog.uuid}] fail, book not found: $bookUuid"))
        }

        override fun <T : BaseSyncObject> saveOrUpdate(syncObj: T, realm: Realm): RealmModel? {
            // Only SyncCatalog objects are handled; any other type returns null with no write.
            val obj = syncObj as? SyncCatalog ?: return null
            var isNew = true
            var catalog = Catalog()
            realm.where(Catalog::class.java).equalTo("uuid", obj.uuid).findFirst()
                ?.let {
                    // 本地版本较新时不覆盖
                    if (it.lastUpdateTime.time > syncObj.lastUpdateTime.time) return null
                    // Equal timestamps fall through, so a record with the same time still
                    // overwrites.
                    isNew = false
                    catalog = it
                } ?: run {
                catalog.uuid = obj.uuid
                isNew = true
            }

            // For an existing catalog, throws when the book is missing, before any field below is written.
            if (!isNew) attachToBook(realm, catalog, obj.bookUUID)
            catalog.name = obj.name
            catalog.orderNumber = obj.orderNumber
            // Data taken from sync already matches the server, so it is not queued for upload
            // again.
            catalog.isUploaded = true
            catalog.isDeleted = obj.isDeleted
            catalog.createTime = obj.createTime
            catalog.lastUpdateTime = obj.lastUpdateTime
            catalog.lastSyncTime = obj.lastSyncTime
            // An existing catalog is already managed and changes in place; only a new one is
            // copied in, then attached to its book.
            if (isNew) attachToBook(realm, realm.copyToRealm(catalog), obj.bookUUID)
            return catalog
        }
    }
}
