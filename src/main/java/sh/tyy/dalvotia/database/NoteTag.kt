/*
 * A tag stored in Realm and synced as a record. Its notes are found through the back-link from
 * Note.tags. toMap builds the upload map from the name and order, plus the ModelMapper fields. The
 * companion's saveOrUpdate applies an incoming SyncNoteTag by uuid. It skips the update when the
 * stored copy is newer, copies the plain fields otherwise, and inserts the tag only when no stored
 * row exists. No links are resolved, so unlike a group save it never fails on missing rows.
 */
package sh.tyy.dalvotia.database

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.kotlin.where
import io.realm.annotations.Ignore
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required
import io.realm.annotations.RealmField
import java.util.Date
import sh.tyy.dalvotia.sync.ModelMapper
import sh.tyy.dalvotia.sync.SyncableRecord
import sh.tyy.dalvotia.sync.model.BaseSyncObject
import sh.tyy.dalvotia.sync.model.SyncNoteTag
import sh.tyy.dalvotia.sync.model.SyncObjectConvertible

open class NoteTag : RealmObject(), SyncableRecord {
    @PrimaryKey
    @Required
    override var uuid: String = ""
    @RealmField("uploaded")
    override var isUploaded: Boolean = false
    override var isDeleted: Boolean = false
    var name: String = ""
    @LinkingObjects("tags")
    var notes: RealmResults<Note>? = null
    override var createTime: Date = Date()
    override var lastUpdateTime: Date = Date()
    override var lastSyncTime: Date? = null
    var orderNumber: Int = 0

    override fun toMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>("name" to name, "order_num" to orderNumber)
        // ModelMapper entries are written after name and order_num, so a shared key takes the
        // mapper's value.
        for ((key, value) in ModelMapper.toMap(this)) {
            map[key] = value
        }
        return map
    }

    companion object : SyncObjectConvertible {
        @Ignore
        const val MAX_LENGTH: Int = 15

        override fun <T : BaseSyncObject> saveOrUpdate(syncObj: T, realm: Realm): RealmModel? {
            // Any other sync type returns null without touching the store.
            val tag = syncObj as? SyncNoteTag ?: return null
            var local = NoteTag()
            var isNew = true
            realm.where<NoteTag>().equalTo("uuid", tag.uuid).findFirst()?.let {
                // A local copy that was updated later is kept as it is
                if (it.lastUpdateTime.time > syncObj.lastUpdateTime.time) {
                    return null
                }
                // Equal update times do not count as newer, so the stored tag is overwritten.
                local = it
                isNew = false
            } ?: run {
                // Here local is still the fresh NoteTag built before the lookup.
                local.uuid = tag.uuid
                isNew = true
            }
            local.name = tag.name
            local.orderNumber = tag.orderNumber
            // The values came from sync, so the tag is marked as already uploaded.
            local.isUploaded = true
            local.isDeleted = tag.isDeleted
            local.createTime = tag.createTime
            local.lastUpdateTime = tag.lastUpdateTime
            local.lastSyncTime = tag.lastSyncTime
            // Only a newly built tag is passed to insert. A stored one is changed in place.
            if (isNew) {
                realm.insert(local)
            }
            return local
        }
    }
}
