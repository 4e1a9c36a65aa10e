/*
 * A book group stored in Realm that also takes part in sync and sits on the bookshelf. It holds an
 * ordered list of links to stored Book rows. toMap turns a group into a flat map for upload, with
 * books sent as uuids. The companion's saveOrUpdate does the reverse: it finds the stored group by
 * uuid, or builds a new one, copies the incoming fields, and turns the book uuids back into stored
 * Book objects. In Realm, insert and changes to a managed object both need an open write
 * transaction.
 */
package sh.tyy.dalvotia.database

import android.content.Context
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.kotlin.where
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required
import io.realm.annotations.RealmField
import java.util.Date
import dalvotia.app.R
import sh.tyy.dalvotia.bookshelf.BookShelfItem
import sh.tyy.dalvotia.sync.ModelMapper
import sh.tyy.dalvotia.sync.SyncableRecord
import sh.tyy.dalvotia.sync.model.BaseSyncObject
import sh.tyy.dalvotia.sync.model.SyncBookGroup
import sh.tyy.dalvotia.sync.model.SyncObjectConvertible

open class BookGroup : RealmObject(), SyncableRecord, BookShelfItem {
    var groupId: Int = 0

    @PrimaryKey
    @Required
    override var uuid: String = ""

    @RealmField("uploaded")
    override var isUploaded: Boolean = false

    override var isDeleted: Boolean = false

    var title: String = ""

    override var orderNumber: Int = 0

    var books: RealmList<Book> = RealmList()

    override var createTime: Date = Date()

    override var lastUpdateTime: Date = Date()

    override var lastSyncTime: Date? = null

    fun getDisplayName(context: Context): String {
        // Untitled groups are shown by their group id
        return if (title.isEmpty()) {
            val prefix = context.resources.getString(R.string.unknow_group)
            // For example, an untitled group with groupId 3 shows as the localized prefix, a space
            // and 3.
            prefix + " " + groupId
        } else {
            title
        }
    }

    override fun toMap(): Map<String, Any?> {
        // Books are sent only by their uuids, in list order.
        val bookUuids = books.map { it.uuid }
        val map = mutableMapOf<String, Any?>(
            "group_id" to groupId,
            "title" to title,
            "order_num" to orderNumber,
            "books" to bookUuids
        )
        // The ModelMapper entries are written last, so they replace any of the four keys above
        // that share a name.
        for ((key, value) in ModelMapper.toMap(this)) {
            map[key] = value
        }
        return map
    }

    companion object : SyncObjectConvertible {
        const val MAX_BOOKS: Int = 20

        override fun <T : BaseSyncObject> saveOrUpdate(syncObj: T, realm: Realm): RealmModel? {
            // Any other sync type returns null and changes nothing.
            val group = syncObj as? SyncBookGroup ?: return null
            var local = BookGroup()
            var isNew = true
            realm.where<BookGroup>().equalTo("uuid", group.uuid).findFirst()?.let {
                // A local copy that was updated later is kept as it is
                if (it.lastUpdateTime.time > syncObj.lastUpdateTime.time) {
                    return null
                }
                // Equal update times do not count as newer, so the incoming values overwrite the
                // stored group.
                local = it
                isNew = false
            } ?: run {
                local = BookGroup()
                local.uuid = group.uuid
                isNew = true
            }
            local.groupId = group.id
            local.title = group.title
            local.orderNumber = group.orderNumber

            // If some listed uuids have no stored Book, the found count is smaller. For example, 3
            // uuids with 2 matches throws, and the message names the uuid that is missing.
            val books = realm.where<Book>().`in`("uuid", group.books.toTypedArray()).findAll()
            if (books.size < group.books.size) {
                val message = "save BookGroup ${group.title}[${group.uuid}] fail, books not found: ${group.books - books.map { it.uuid }}"
                throw Throwable(message)
            }
            // The whole list is replaced, so books that the incoming group no longer lists are
            // unlinked.
            local.books.clear()
            local.books.addAll(books)

            // The values came from sync, so the group is marked as already uploaded.
            local.isUploaded = true
            local.isDeleted = group.isDeleted
            local.createTime = group.createTime
            local.lastUpdateTime = group.lastUpdateTime
            local.lastSyncTime = group.lastSyncTime
            // A stored group is managed and changes in place. Only a new one needs insert.
            if (isNew) {
                realm.insert(local)
            }
            return local
        }
    }
}
