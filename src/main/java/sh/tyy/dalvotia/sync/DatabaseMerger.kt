/*
 * Copies book groups, books, notes and note tags from a source Realm into a target Realm, all
 * inside one write transaction on the target. mergeDatabase keeps any target record that is newer
 * than its source copy. overrideDatabase first clears the target and then writes every source
 * record. Both call mergeAll, which queries each source table and hands it to mergeModels, which
 * runs mergeModel on each row and counts the rows written.
 */
package sh.tyy.dalvotia.sync

import android.util.Log
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.database.BookRepository
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.NoteTag
import java.util.Date

object DatabaseMerger {
    data class DatabaseSummary(
        val bookCount: Int,
        val noteCount: Int,
        val bookGroupCount: Int,
        val noteTagCount: Int,
    )

    private fun mergeDatabase(sourceDb: Realm, targetDb: Realm): Unit {
        /**
         * These are assigned inside the transaction lambda and read after it returns, which is why
         * they are nullable vars rather than vals.
         */
        var sourceDatabaseSummary: DatabaseSummary? = null
        var resultSummary: DatabaseSummary? = null
        targetDb.executeTransaction {
            val result = mergeAll(sourceDb, targetDb, false)
            sourceDatabaseSummary = result.first
            resultSummary = result.second
        }
        Log.i(TAG, "mergeDatabase source database summary: ${sourceDatabaseSummary}, merge summary: ${resultSummary}")
    }

    private fun overrideDatabase(sourceDb: Realm, targetDb: Realm): Unit {
        // Old target rows are queried before the transaction opens, and the deletions happen
        // inside it, so the clearing and the rewriting commit together.
        val oldNoteTags = targetDb.where(NoteTag::class.java).findAll()
        val oldNotes = targetDb.where(Note::class.java).findAll()
        val oldBooks = targetDb.where(Book::class.java).findAll()
        val oldGroups = targetDb.where(BookGroup::class.java).findAll()
        var sourceDatabaseSummary: DatabaseSummary? = null
        var resultSummary: DatabaseSummary? = null
        targetDb.executeTransaction {
            targetDb.markAllDeleted(oldNoteTags)
            targetDb.markAllDeleted(oldNotes)
            // Books go through BookRepository.deleteBooks, while the other three types go through
            // markAllDeleted.
            BookRepository.deleteBooks(targetDb, oldBooks)
            targetDb.markAllDeleted(oldGroups)
            // force is true here, so mergeModel skips its newer-copy check and writes every source
            // row.
            val result = mergeAll(sourceDb, targetDb, true)
            sourceDatabaseSummary = result.first
            resultSummary = result.second
        }
        Log.i(TAG, "overrideDatabase source database summary: ${sourceDatabaseSummary}, merge summary: ${resultSummary}")
    }

    private fun mergeAll(sourceDb: Realm, targetDb: Realm, force: Boolean): Pair<DatabaseSummary, DatabaseSummary> {
        // One timestamp is shared by all rows of this merge and passed to markUpdated on every
        // written copy.
        val now = Date()
        val sourceBooks = sourceDb.where(Book::class.java).findAll()
        val sourceNotes = sourceDb.where(Note::class.java).findAll()
        val sourceNoteTags = sourceDb.where(NoteTag::class.java).findAll()
        val sourceGroups = sourceDb.where(BookGroup::class.java).findAll()

        val mergedBookGroupCount = mergeModels(
            sourceGroups, BookGroup::class.java, targetDb, now, force)
        val mergedBookCount = mergeModels(
            sourceBooks, Book::class.java, targetDb, now, force)
        val mergedNoteCount = mergeModels(
            sourceNotes, Note::class.java, targetDb, now, force)
        val mergedNoteTagCount = mergeModels(
            sourceNoteTags, NoteTag::class.java, targetDb, now, force)

        // The first summary counts all source rows and the second counts only the written ones;
        // for example, 10 source notes with 3 skipped give noteCount 10 and 7.
        return Pair(
            DatabaseSummary(
                bookCount = sourceBooks.size,
                noteCount = sourceNotes.size,
                bookGroupCount = sourceGroups.size,
                noteTagCount = sourceNoteTags.size,
            ),
            DatabaseSummary(
                bookCount = mergedBookCount,
                noteCount = mergedNoteCount,
                bookGroupCount = mergedBookGroupCount,
                noteTagCount = mergedNoteTagCount,
            )
        )
    }

    // Unless forced, a record is skipped when the target already holds a newer copy.
    private fun <T> mergeModel(
        model: T,
        modelType: Class<T>,
        targetDb: Realm,
        lastUpdateTime: Date = Date(),
        force: Boolean
    ): Boolean where T : SyncableRecord, T : RealmModel {
        if (!force) {
            val existingGroup = targetDb
                .where(modelType)
                .equalTo("uuid", model.uuid)
                .findFirst() as SyncableRecord?
            val isUpdated = existingGroup != null && existingGroup.lastUpdateTime.time > model.lastUpdateTime.time
            if (isUpdated) {
                return false
            }
        }

        // This call needs the surrounding write transaction. The stored copy, not the source
        // object, is then stamped with lastUpdateTime.
        val copiedToRealm = targetDb.copyToRealmOrUpdate(model)
        copiedToRealm.markUpdated(lastUpdateTime)
        return true
    }

    private fun <T> mergeModels(
        models: RealmResults<T>,
        modelType: Class<T>,
        targetDb: Realm,
        now: Date = Date(),
        force: Boolean,
    ): Int where T : RealmModel, T : SyncableRecord {
        var mergedCount = 0
        for (model in models) {
            if (mergeModel(model, modelType, targetDb, now, force)) {
                mergedCount++
            }
        }
        return mergedCount
    }

    const val TAG = "RemoteStorage"
}
