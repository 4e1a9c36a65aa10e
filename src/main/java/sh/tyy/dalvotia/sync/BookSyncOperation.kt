/*
 * Runs one page of book, book group and catalog synchronization. Pending local changes of the
 * three types are gathered from Realm under one shared size budget, sent together in one request,
 * and the server's answer is written back. pageRequest drives the flow, and buildBookSyncBody
 * packages the lists with their last sync times. After a zero result code, saveInTransaction marks
 * the sent objects uploaded and stores the returned ones through saveResults, all in one Realm
 * transaction.
 */
package sh.tyy.dalvotia.sync

import android.util.Log

import io.realm.Realm

import kotlinx.coroutines.CoroutineScope

import dalvotia.app.DimoApplication
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.database.Catalog
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.sync.model.BaseSyncResult
import sh.tyy.dalvotia.sync.model.BookSyncBody
import sh.tyy.dalvotia.sync.model.SyncBookResult
import sh.tyy.dalvotia.sync.model.SyncData

internal class BookSyncOperation(userId: String) : SyncOperation(userId) {

    /**
     * Combines the version and limit from buildBody with the three upload lists and their last
     * sync times. A missing lastSyncTime is sent as null rather than as a millisecond value.
     */
    private fun buildBookSyncBody(
        bookSyncData: SyncData,
        groupSyncData: SyncData,
        catalogSyncData: SyncData
    ): BookSyncBody {
        val base = buildBody()
        val groupLastSyncTime = groupSyncData.lastSyncTime?.time
        val bookLastSyncTime = bookSyncData.lastSyncTime?.time
        val catalogLastSyncTime = catalogSyncData.lastSyncTime?.time

        return BookSyncBody(
            base.version, base.limit,
            groupSyncData.body,
            bookSyncData.body,
            catalogSyncData.body,
            groupLastSyncTime, bookLastSyncTime, catalogLastSyncTime
        )
    }

    /**
     * Marks the sent objects uploaded before storing the server's objects, both inside the
     * caller's transaction, so if either step throws, neither is committed.
     */
    private fun saveInTransaction(
        bookSyncData: SyncData,
        groupSyncData: SyncData,
        catalogSyncData: SyncData,
        operation: BookSyncOperation,
        result: SyncBookResult,
        realm: Realm
    ) {
        markUploaded(realm, bookSyncData.uuidToLastUpdateTime, Book::class.java)
        markUploaded(realm, groupSyncData.uuidToLastUpdateTime, BookGroup::class.java)
        markUploaded(realm, catalogSyncData.uuidToLastUpdateTime, Catalog::class.java)
        operation.saveResults(realm, result)
    }

    private fun saveResults(realm: Realm, result: SyncBookResult) {
        saveObjects(realm, Book::class.java, Book.Companion::saveOrUpdate, result.books)
        saveObjects(realm, BookGroup::class.java, BookGroup.Companion::saveOrUpdate, result.groups)
        saveObjects(realm, Catalog::class.java, Catalog.Companion::saveOrUpdate, result.catalogs)
    }

    /**
     * Returns null when stopWhenNoUploadData is set and nothing is pending; otherwise it returns
     * the server result for this page. A nonzero result code throws the error from SyncErrors, and
     * verifyUser runs before reading, before the network call and before saving.
     */
    override suspend fun pageRequest(
        pageNumber: Int,
        stopWhenNoUploadData: Boolean,
        coroutineScope: CoroutineScope
    ): BaseSyncResult? {
        verifyUser(coroutineScope)
        val realm = DatabaseProvider.FACTORY.create()
        // Books, groups and catalogs share one page limit
        val limit = pageLimit
        val bookSyncData = SyncOperation.buildSyncData(
            realm,
            limit,
            Book::class.java
        )
        // Groups get only what books left over. With a pageLimit of 100 and 60 books gathered, the
        // group limit is 40, and if 40 groups are gathered the catalogs below get a limit of 0.
        val groupSyncData = SyncOperation.buildSyncData(
            realm,
            limit - bookSyncData.body.size,
            BookGroup::class.java
        )
        val catalogSyncData = SyncOperation.buildSyncData(
            realm,
            limit - bookSyncData.body.size - groupSyncData.body.size,
            Catalog::class.java
        )
        // The read Realm is closed before the network call, so no Realm instance stays open across
        // the suspending request.
        if (!realm.isClosed) {
            realm.close()
        }
        val body = this.buildBookSyncBody(bookSyncData, groupSyncData, catalogSyncData)
        // Books, groups and catalogs are all checked here. Pending catalogs alone prevent returning
        // null.
        if (stopWhenNoUploadData && groupSyncData.body.isEmpty() && bookSyncData.body.isEmpty() && catalogSyncData.body.isEmpty()) {
            Log.i("Sync", "Syncing Book / BookGroup finished")
            return null
        }

        Log.i(
            "Sync",
            "User: " + this.userId + ", Uploading BookGroup: " + groupSyncData.body.size + ", Book: " + bookSyncData.body.size + ", groupLastSyncTime: " + body.groupLastSyncTime + ", bookLastSyncTime: " + body.bookLastSyncTime
        )
        verifyUser(coroutineScope)
        val result = SyncServiceFactory.createService().syncBooks(userId, body)
        // A nonzero code throws before any Realm write, so no object is marked uploaded for this
        // page.
        if (result.code != 0) {
            Log.e("Sync", "Syncing Book / BookGroup Fail")
            throw SyncErrors.createSyncFailedError(DimoApplication.sharedApplicationContext)
        } else {
            verifyUser(coroutineScope)
            // A fresh Realm is opened for writing, and use closes it even when the transaction
            // throws.
            val saveRealm = DatabaseProvider.FACTORY.create()
            saveRealm.use {
                saveRealm.executeTransaction {
                    this.saveInTransaction(
                        bookSyncData,
                        groupSyncData,
                        catalogSyncData,
                        this,
                        result,
                        it
                    )
                }
            }
            Log.d(
                "Sync",
                "User: " + this.userId + ", pageRequest[" + pageNumber + "] success. bookGroup: " + result.groups.size + "/" + result.totalGroups + ", book: " + result.books.size + "/" + result.totalBooks
            )
            return result
        }
    }

    override val protocolVersion: Int
        get() = 3
}
