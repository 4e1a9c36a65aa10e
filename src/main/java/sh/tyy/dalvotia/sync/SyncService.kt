/*
 * Retrofit endpoints that post a book or note sync body for a user and return that resource's sync
 * result.
 */
package sh.tyy.dalvotia.sync

import retrofit2.http.Body
import retrofit2.http.Path
import sh.tyy.dalvotia.sync.model.BookSyncBody
import sh.tyy.dalvotia.sync.model.NoteSyncBody
import sh.tyy.dalvotia.sync.model.SyncBookResult
import sh.tyy.dalvotia.sync.model.SyncNoteResult
import retrofit2.http.POST

internal interface SyncService {


    /**
     * The user_id path segment is filled from userId and resolved against the base URL set by
     * SyncServiceFactory.
     */
    @POST("books/{user_id}")
    suspend fun syncBooks(@Path("user_id") userId: String, @Body body: BookSyncBody) : SyncBookResult

    @POST("notes/{user_id}")
    suspend fun syncNotes(@Path("user_id") userId: String, @Body body: NoteSyncBody) : SyncNoteResult
}
