/*
 * Watches one record type in the shared Realm and schedules a sync whenever changed or inserted
 * rows are not yet uploaded. The change listener on the async query, registered at construction,
 * scans those rows, and test builds also show a toast with the pending count. The monitor must be
 * built on a thread with a Looper, whose Handler later runs cleanup on that thread.
 */
package sh.tyy.dalvotia.sync

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import dalvotia.app.BuildConfig
import dalvotia.app.DimoApplication
import io.realm.OrderedCollectionChangeSet
import io.realm.RealmModel
import io.realm.RealmResults
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.NoteTag

class UploadMonitor<T>(private val modelType: Class<T>): Any() where T : RealmModel, T : SyncableRecord {
    private val realm = DatabaseProvider.realm
    private val results: RealmResults<T> = realm.where(modelType).findAllAsync()
    /**
     * The !! throws if the constructing thread has no Looper. This handler is what lets finalize
     * reach the owning thread.
     */
    private val ownerHandler = Handler(Looper.myLooper()!!)

    companion object {
        private fun <T : RealmModel> findEmoji(type: Class<T>): String {
            val emojiMap = mapOf(
                BookGroup::class.java.name to "\ud83d\udcda",
                Book::class.java.name to "\ud83d\udcd8",
                NoteTag::class.java.name to "\ud83c\udff7\ufe0f",
                Note::class.java.name to "\ud83d\udcc4"
            )
            // The lookup is by class name, so a type outside the four gives an empty prefix.
            return emojiMap[type.name] ?: ""
        }
    }

    init {
        results.addChangeListener(this::onCollectionChanged)
    }

    private fun onCollectionChanged(snapshot: RealmResults<T>, changeSet: OrderedCollectionChangeSet) {
        val changes = changeSet.changes
        val insertions = changeSet.insertions
        var shouldSchedule = false
        var waitingCount = 0
        // Changed and inserted indices are joined and deduplicated, so changes [1,2] and
        // insertions [2,5] scan rows 1, 2 and 5 once each.
        for (index in (changes + insertions).toSet()) {
            val obj = snapshot[index] ?: continue
            if (obj.isUploaded) {
                continue
            }

            val message = "${modelType.simpleName}[${obj.uuid}] wait for upload"
            waitingCount++
            Log.v("Sync", "[Monitor] $message")
            shouldSchedule = true
        }

        if (shouldSchedule) {
            if (BuildConfig.isTest) {
                Toast.makeText(
                    DimoApplication.sharedApplicationContext,
                    "${findEmoji(modelType)} ${modelType.name}\n${modelType.name}($waitingCount) wait for upload",
                    Toast.LENGTH_LONG
                ).show()
            }
            SyncManager.instance.scheduleSync()
        }
    }

    fun finalize() {
        val ownedRealm = realm
        val ownedResults = results
        // Realm objects are bound to their thread, so listener removal and closing are posted to
        // the owner's looper.
        ownerHandler.post {
            ownedResults.removeAllChangeListeners()
            if (!ownedRealm.isClosed) {
                ownedRealm.close()
            }
        }
    }
}
