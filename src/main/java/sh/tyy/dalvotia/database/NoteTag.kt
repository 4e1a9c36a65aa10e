package sh.tyy.dalvotia.database

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.kotlin.where
import java.util.Date
import sh.tyy.dalvotia.sync.ModelMapper
import sh.tyy.dalvotia.sync.SyncableRecord
import sh.tyy.dalvotia.sync.model.BaseSyncObject
import sh.tyy.dalvotia.sync.model.SyncNoteTag
import sh.tyy.dalvotia.sync.model.SyncObjectConvertible

open class NoteTag : RealmObject(), SyncableRecord {
    @j9.e_2
    @j9.i_2
    override var uuid: String = ""
    override var isUploaded: Boolean = false
    override var isDeleted: Boolean = false
    var name: String = ""
    @j9.d_2("tags")
    var notes: RealmResults<Note>? = null
    override var createTime: Date = Date()
    override var lastUpdateTime: Date = Date()
    override var lastSyncTime: Date? = null
    var orderNumber: Int = 0

    override fun toMap(): Map<String, Any?> {
        // Own fields go in first, so any key that ModelMapper.toMap also returns overwrites them.
        val map = mutableMapOf<String, Any?>("name" to name, "order_num" to orderNumber)
        for ((key, value) in ModelMapper.toMap(this)) {
            map[key] = value
        }
        return map
    }

    companion object : SyncObjectConvertible {
        @j9.b_2
        const val MAX_LENGTH: Int = 15

        override fun <T : BaseSyncObject> saveOrUpdate(syncObj: T, realm: Realm): RealmModel? {
            // Any sync object that is not a SyncNoteTag is ignored and gives null.
            val tag = syncObj as? SyncNoteTag ?: return null
            var local = NoteTag()
            var isNew = true
            realm.where<NoteTag>().i0("uuid", tag.uuid).r0()?.let {
                // A local copy that was updated later is kept as it is
                if (it.lastUpdateTime.time > syncObj.lastUpdateTime.time) {
                    return null
                }
                // Equal update times do not count as newer, so the incoming values are still
                // applied.
                local = it
                isNew = false
            } ?: run {
                local.uuid = tag.uuid
                isNew = true
            }
            local.name = tag.name
            local.orderNumber = tag.orderNumber
            // Every field, including the deleted flag and all three times, is taken from the
            // incoming copy, and the tag then counts as uploaded.
            local.isUploaded = true
            local.isDeleted = tag.isDeleted
            local.createTime = tag.createTime
            local.lastUpdateTime = tag.lastUpdateTime
            local.lastSyncTime = tag.lastSyncTime
            // Only a newly built tag is passed to o3. A stored one is changed in place.
            if (isNew) {
                realm.o3(local)
            }
            return local
        }
    }
}
