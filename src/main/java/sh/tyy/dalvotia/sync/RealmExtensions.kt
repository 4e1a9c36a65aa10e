/*
 * Realm helpers for soft deletion and pending-upload state on syncable records. Queries hide rows
 * whose isDeleted flag is set. Deleting or editing a record stamps a new update time and clears
 * isUploaded, so the record is picked up for upload again.
 */
package sh.tyy.dalvotia.sync

import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmList
import java.util.Date

internal fun <E : SyncableRecord> RealmList<E>.notDeletedQuery(): RealmQuery<E> {
    return where().filterNotDeleted()
}

internal fun <E : SyncableRecord> RealmQuery<E>.filterNotDeleted(): RealmQuery<E> {
    return equalTo("isDeleted", false)
}

// Callers name the same filter and mark in these forms too.
@JvmName("filterNotDeletedOf")
internal fun <E : SyncableRecord> filterNotDeleted(query: RealmQuery<E>) = query.filterNotDeleted()
internal fun <E : SyncableRecord> excludeDeleted(query: RealmQuery<E>) = query.filterNotDeleted()
/**
 * Same as calling markUpdated with the current time.
 */
internal fun markNeedsSync(record: SyncableRecord) = record.markUpdated()

/**
 * Clearing isUploaded makes the record pending again, and the new time lets markUploaded tell a
 * later edit apart from the copy that was sent.
 */
internal fun SyncableRecord.markUpdated(lastUpdateTime: Date = Date()) {
    this.lastUpdateTime = lastUpdateTime
    this.isUploaded = false
}

/**
 * The row is kept and only flagged, so the deletion goes out as an ordinary pending change.
 */
internal fun Realm.markDeleted(obj: SyncableRecord) {
    obj.isDeleted = true
    obj.markUpdated()
}

internal fun Realm.markAllDeleted(objs: List<SyncableRecord>) {
    objs.forEach {
        markDeleted(it)
    }
}
