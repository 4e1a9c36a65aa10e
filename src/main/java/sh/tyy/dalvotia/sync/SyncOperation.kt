/*
 * Base class for one kind of paged sync run, plus Realm helpers for preparing uploads and applying
 * results. execute calls the subclass's pageRequest with increasing page numbers until it returns
 * null, checking for cancellation and a change of signed-in user before each page. Subclasses use
 * buildSyncData to collect the oldest pending records and buildBody for the version and limit.
 * After a successful upload, markUploaded flags those records, and saveObjects stores objects that
 * came back from the server.
 */
package sh.tyy.dalvotia.sync

import android.util.Log
import service.ServiceHost
import service.ServiceType
import io.realm.Realm
import io.realm.Sort
import io.realm.RealmModel
import java.util.Date
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import dalvotia.app.DimoApplication
import sh.tyy.dalvotia.sync.model.BaseSyncBody
import sh.tyy.dalvotia.sync.model.BaseSyncObject
import sh.tyy.dalvotia.sync.model.BaseSyncResult
import sh.tyy.dalvotia.sync.model.SyncData
import sh.tyy.dalvotia.usercenter.UserCenterManager

internal abstract class SyncOperation(protected val userId: String) : ProtocolVersioned, SyncLimits {
    override val pageLimit: Int
        get() = 100

    override val batchLimit: Int
        get() = 100

    /**
     * Returning null ends the execute loop; any non-null result requests the next page.
     */
    abstract suspend fun pageRequest(pageNumber: Int, stopWhenNoUploadData: Boolean = false, coroutineScope: CoroutineScope) : BaseSyncResult?

    protected fun verifyUser(coroutineScope: CoroutineScope) {
        if (UserCenterManager.user?.shimoID != userId) {
            throw SyncErrors.createUserChangedError(DimoApplication.sharedApplicationContext)
        }
        coroutineScope.ensureActive()
    }

    suspend fun execute(): Unit = withContext(Dispatchers.IO) {
        Log.w("Sync", "${this::class.java.name} execute")
        var pageNumber = 0
        var syncResult: BaseSyncResult? = null
        // Request pages until pageRequest reports there is nothing left.
        while (true) {
            ensureActive()
            if (UserCenterManager.user?.shimoID != userId) {
                throw SyncErrors.createUserChangedError(DimoApplication.sharedApplicationContext)
            }

            // On the first page syncResult is null, so this gives false. After a result with
            // hasUndownloadData false it gives true, telling pageRequest it may stop once nothing
            // is left to upload.
            val stopWhenNoUploadData = !(syncResult?.hasUndownloadData ?: true)

            syncResult = pageRequest(pageNumber, stopWhenNoUploadData, this)

            if (syncResult == null) {
                break
            }
            pageNumber++
        }

        Log.w("Sync", "${this::class.java.name} sync finish success")
    }

    fun buildBody(): BaseSyncBody {
        return BaseSyncBody(
            version = protocolVersion,
            limit = batchLimit
        )
    }

    /**
     * Stores each object through saveOrUpdate and counts the non-null results as saved. For
     * example, 7 saved objects log the first 5 uuids followed by "...".
     */
    fun <T : RealmModel, Y : BaseSyncObject> saveObjects(realm: Realm, modelType: Class<T>, saveOrUpdate: ((Y, Realm) -> RealmModel?), objs: List<Y>) {
        if (UserCenterManager.user?.shimoID != userId) {
            throw SyncErrors.createUserChangedError(DimoApplication.sharedApplicationContext)
        }
        val ids = mutableListOf<String>()
        val saved = objs.count { obj ->
            val inserted = saveOrUpdate(obj, realm)
            if (inserted != null) {
                ids.add(obj.uuid)
            }
            inserted != null
        }
        if (saved > 0) {
            Log.v("Sync", "save ${modelType.simpleName}($saved) ${ids.subList(0, min(5, ids.size))}${if (ids.size > 5) "..." else ""}")
        }
    }

    internal companion object {
        // Base URL of the sync service.
        val TAG: String = ServiceHost.getHost(ServiceType.Sync)!!

        /**
         * Marks a record uploaded only if its current lastUpdateTime still equals the time
         * recorded when it was sent. A record edited during the request has a newer time and stays
         * pending. Changing managed Realm objects requires the caller to be inside a write
         * transaction.
         */
        fun <T> markUploaded(realm: Realm, ids: Map<String, Date>, objectType: Class<T>)
            where T: RealmModel, T: SyncableRecord {
            val query = realm
                .where(objectType)
                .`in`("uuid", ids.keys.toTypedArray())
            val affected = query
                .findAll()
                .count { record ->
                    if (ids[record.uuid] == record.lastUpdateTime) {
                        record.isUploaded = true
                        true
                    } else {
                        false
                    }
                }

            Log.i("Sync", "Uploaded ${objectType.simpleName}, uploaded: ${ids.size}, marked: $affected")
        }

        /**
         * Takes up to limit pending records, oldest lastUpdateTime first, and keeps each one's
         * uuid and update time for markUploaded. total is the full pending count; with 250 pending
         * and a limit of 100, the body holds 100 entries and total is 250.
         */
        fun <T> buildSyncData(realm: Realm, limit: Int, modelType: Class<T>): SyncData
            where T: RealmModel, T: SyncableRecord {
            val idsStateLab = mutableMapOf<String, Date>()
            var syncDatas = mutableListOf<Map<String, Any?>>()


            val notSyncedData = realm.where(modelType)
                .equalTo("uploaded", false)
                .sort("lastUpdateTime")
                .findAll()

            val lastSyncTime = lastSyncTimeOf(realm, modelType)

            val count = min(limit, notSyncedData.size)
            if (count > 0) {
                notSyncedData
                    .subList(0, count)
                    .forEach { data ->
                        if (data != null) {
                            syncDatas.add(data.toMap())
                            idsStateLab[(data).uuid] = data.lastUpdateTime
                        }
                    }
            }

            return SyncData(
                body = syncDatas,
                uuidToLastUpdateTime = idsStateLab,
                lastSyncTime = lastSyncTime,
                total = notSyncedData.size
            )
        }

        /**
         * Returns the newest lastSyncTime stored across all records of the type, or null when the
         * table has no rows.
         */
        fun <T> lastSyncTimeOf(realm: Realm, modelType: Class<T>): Date?
            where T: RealmModel, T: SyncableRecord {
            val lastSyncModel = realm.where(modelType)
                .sort("lastSyncTime", Sort.DESCENDING)
                .findFirst()
            return lastSyncModel?.lastSyncTime
        }
    }
}
