/*
 * Tests NoteMover.moveNote inside transactions on a fresh named Realm. The first test checks that
 * a new note saved into a book is found by searching that book. Moving it to another book must
 * then leave the first with none, and the stored note must end up with a uuid. The second checks
 * that moving a note out of a catalog marked uploaded clears that mark.
 */
package sh.tyy.dalvotia.database

import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NoteMoverTest {
    @Test
    fun aNoteSavedIntoABookIsFoundThereAndMovingItLeavesTheOldBook() {
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("notes-test.realm").build())
        val realm = DatabaseProvider.getDefaultRealm()
        realm.executeTransaction { r ->
            val walden = r.copyToRealm(Book().apply { uuid = "walden"; title = "Walden" })
            r.copyToRealm(Book().apply { uuid = "emma"; title = "Emma" })
            // The note is unmanaged, built with only content and no uuid, and goes in with no
            // catalog.
            NoteMover.moveNote(r, Note().apply { content = "Simplify, simplify." }, walden, null)
        }
        // Lower-case "simplify" still finds "Simplify, simplify.", so the search ignores case
        // here.
        assertEquals(listOf("Simplify, simplify."), NoteSearch.searchNotes(realm, "walden", "simplify").findAll().map { it.content })

        realm.executeTransaction { r ->
            val note = r.where(Note::class.java).findFirst()!!
            NoteMover.moveNote(r, note, r.where(Book::class.java).equalTo("uuid", "emma").findFirst()!!, null)
        }
        // An empty search text counts every note of the book: none left in walden, one now in
        // emma.
        assertEquals(0, NoteSearch.searchNotes(realm, "walden", "").count())
        assertEquals(1, NoteSearch.searchNotes(realm, "emma", "").count())
        // The note was built without a uuid, yet the stored one has a non-empty one.
        assertFalse(realm.where(Note::class.java).findFirst()!!.uuid.isEmpty())
    }

    @Test
    fun movingANoteToAnotherCatalogMarksTheOldCatalogForSync() {
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("move-catalog-test.realm").build())
        val realm = DatabaseProvider.getDefaultRealm()
        realm.executeTransaction { r ->
            val walden = r.copyToRealm(Book().apply { uuid = "walden"; title = "Walden" })
            val economy = r.copyToRealm(Catalog().apply { uuid = "economy" })
            NoteMover.moveNote(r, Note().apply { content = "Simplify, simplify." }, walden, economy)
            // The mark is set between the two moves, so the final false can only come from the
            // second move.
            economy.isUploaded = true
            // The note is reached through the catalog's notes list, which the first move filled,
            // and goes to a new catalog in the same book.
            NoteMover.moveNote(r, economy.notes.first(), walden, r.copyToRealm(Catalog().apply { uuid = "reading" }))
        }
        assertFalse(realm.where(Catalog::class.java).equalTo("uuid", "economy").findFirst()!!.isUploaded)
    }
}
