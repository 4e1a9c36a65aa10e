/*
 * Runs one page of note and note tag synchronization. Pending tags are gathered first and notes
 * fill the rest of the shared page limit; both lists go out in one request, and a successful
 * answer is written back to Realm. pageRequest drives the flow, and buildNoteSyncBody packages the
 * lists and last sync times. saveInTransaction marks the sent objects uploaded before saveResults
 * stores the returned tags and notes in the same transaction.
 */
package sh.tyy.dalvotia.sync

import android.util.Log

import io.realm.Realm

import kotlinx.coroutines.CoroutineScope

import dalvotia.app.DimoApplication
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.NoteTag
import sh.tyy.dalvotia.sync.model.BaseSyncResult
import sh.tyy.dalvotia.sync.model.NoteSyncBody
import sh.tyy.dalvotia.sync.model.SyncData
import sh.tyy.dalvotia.sync.model.SyncNoteResult

internal class NoteSyncOperation(userId: String) : SyncOperation(userId) {
    /**
     * A missing lastSyncTime on either list is sent as null instead of a millisecond value.
     */
    private fun buildNoteSyncBody(noteSyncData: SyncData, noteTagSyncData: SyncData): NoteSyncBody {
        val base = buildBody()
        val tagLastSyncTime = noteTagSyncData.lastSyncTime?.time
        val noteLastSyncTime = noteSyncData.lastSyncTime?.time
        return NoteSyncBody(base.version, base.limit, noteTagSyncData.body, noteSyncData.body, tagLastSyncTime, noteLastSyncTime)
    }

    /**
     * The uploaded marks and the returned objects are written in the caller's transaction, so if
     * any step throws, none of them is committed.
     */
    private fun saveInTransaction(noteTagSyncData: SyncData, noteSyncData: SyncData, operation: NoteSyncOperation, result: SyncNoteResult, realm: Realm) {
        SyncOperation.markUploaded(realm, noteTagSyncData.uuidToLastUpdateTime, NoteTag::class.java)
        SyncOperation.markUploaded(realm, noteSyncData.uuidToLastUpdateTime, Note::class.java)
        operation.saveResults(realm, result)
    }

    /**
     * Tags are stored before notes within the same transaction.
     */
    private fun saveResults(realm: Realm, result: SyncNoteResult) {
        saveObjects(realm, NoteTag::class.java, NoteTag.Companion::saveOrUpdate, result.tags)
        saveObjects(realm, Note::class.java, Note.Converter::saveOrUpdate, result.notes)
    }

    override suspend fun pageRequest(pageNumber: Int, stopWhenNoUploadData: Boolean, coroutineScope: CoroutineScope): BaseSyncResult? {
        verifyUser(coroutineScope)
        val syncRealm = DatabaseProvider.FACTORY.create()
        // Tags and notes share one page limit
        val noteTagSyncData = SyncOperation.buildSyncData(syncRealm, pageLimit, NoteTag::class.java)
        // Notes get the limit left after tags. With a pageLimit of 50 and 50 tags gathered, notes
        // are requested with a limit of 0.
        val noteSyncData = SyncOperation.buildSyncData(syncRealm, pageLimit - noteTagSyncData.body.size, Note::class.java)
        // The read Realm is closed before the network call, so none stays open across the
        // suspending request.
        if (!syncRealm.isClosed) {
            syncRealm.close()
        }
        val body = buildNoteSyncBody(noteSyncData, noteTagSyncData)
        // Paging ends with null only when stopWhenNoUploadData is set and both lists are empty.
        // Otherwise the request goes out even with nothing to upload.
        if (stopWhenNoUploadData && noteTagSyncData.body.isEmpty() && noteSyncData.body.isEmpty()) {
            Log.i("Sync", "Syncing Note / NoteTag finished")
            return null
        }
        Log.i("Sync", buildString {
            append("User: ")
            append(userId)
            append(", Uploading NoteTag: ")
            append(noteTagSyncData.body.size)
            append(", Note: ")
            append(noteSyncData.body.size)
            append(", tagLastSyncTime: ")
            append(body.tagLastSyncTime)
            append(", noteLastSyncTime: ")
            append(body.noteLastSyncTime)
        })
        verifyUser(coroutineScope)
        val result = SyncServiceFactory.createService().syncNotes(userId, body)
        // A nonzero code throws before any Realm write, which leaves every gathered object
        // unmarked.
        if (result.code != 0) {
            Log.e("Sync", "Syncing Note / NoteTag Fail")
            throw SyncErrors.createSyncFailedError(DimoApplication.sharedApplicationContext)
        }
        // The user is checked once more right before writing, after the network call has returned.
        verifyUser(coroutineScope)
        val saveRealm = DatabaseProvider.FACTORY.create()
        saveRealm.use {
            saveRealm.executeTransaction {
                this.saveInTransaction(noteTagSyncData, noteSyncData, this, result, it)
            }
        }
        Log.d("Sync", buildString {
            append("User: ")
            append(userId)
            append(", pageRequest[")
            append(pageNumber)
            append("] success. noteTag: ")
            append(result.tags.size)
            append("/")
            append(result.totalTags)
            append(", note: ")
            append(result.notes.size)
            append("/")
            append(result.totalNotes)
        })
        return result
    }
}
