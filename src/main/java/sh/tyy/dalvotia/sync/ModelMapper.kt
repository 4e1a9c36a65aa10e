/*
 * Flattens a record's sync fields into a string-keyed map, with times as epoch milliseconds and a
 * null last_sync_time kept as null.
 */
package sh.tyy.dalvotia.sync

object ModelMapper {
    fun toMap(model: SyncableRecord): Map<String, Any?> {
        return mapOf(
            "uuid" to model.uuid,
            "is_deleted" to model.isDeleted,
            "create_time" to model.createTime.time,
            "last_update_time" to model.lastUpdateTime.time,
            "last_sync_time" to model.lastSyncTime?.time,
        )
    }
}
