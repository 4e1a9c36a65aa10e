package sh.tyy.dalvotia.sync

import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.DatabaseSetup
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.NoteMigration
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import sh.tyy.dalvotia.usercenter.UserCenterManager

@RunWith(RobolectricTestRunner::class)
class SyncTest {

    /**
     * A book and its note written on one device: the upload monitors see them unsent and sync them
     * to the stand-in; a fresh install signed in to the same account syncs them back.
     */
    @Test
    fun localNotesReachAFreshInstall() {
        val server = AccountTesting.backend()
        AccountTesting.storedUser(server, "13800000031")
        UserCenterManager.setup(app)
        DatabaseSetup.initRealm(app)
        val realm = DatabaseProvider.getDefaultRealm()
        realm.executeTransaction { r ->
            val book = r.copyToRealm(Book().apply { uuid = "sync-book"; title = "Walden" })
            book.notes.add(r.copyToRealm(Note().apply { uuid = "sync-note"; content = "Simplify, simplify." }))
        }

        waitFor { realm.refresh(); realm.where(Note::class.java).equalTo("uuid", "sync-note").findFirst()?.takeIf { it.isUploaded } }
        waitFor { realm.where(Book::class.java).equalTo("uuid", "sync-book").findFirst()?.takeIf { it.isUploaded } }

        // A second device: an empty database, the same account.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("second-device.realm")
            .schemaVersion(12).migration(NoteMigration()).build())
        val fresh = DatabaseProvider.getDefaultRealm()
        waitFor { SyncManager.instance.sync(true).takeIf { it } }
        val note = waitFor { fresh.refresh(); fresh.where(Note::class.java).equalTo("uuid", "sync-note").findFirst() }
        assertEquals("Simplify, simplify.", note.content)
        assertEquals("Walden", note.books!!.first().title)
    }

    /** Signing out while a sync runs cancels it, and that sync still ends, so later syncs are not refused. */
    @Test
    fun syncCancelledBySignOutEnds() {
        val server = AccountTesting.backend()
        AccountTesting.storedUser(server, "13800000032")
        UserCenterManager.setup(app)
        DatabaseSetup.initRealm(app)
        // The stand-in answers no request meanwhile, so the sync is still running when hung up.
        synchronized(server) {
            waitFor { SyncManager.instance.sync(true).takeIf { it } }
            Thread.sleep(300)
            SyncManager.instance.hangUp()
        }
        waitFor { true.takeIf { !SyncManager.instance.isSyncing } }
        SyncManager.instance.resume()
    }
}
