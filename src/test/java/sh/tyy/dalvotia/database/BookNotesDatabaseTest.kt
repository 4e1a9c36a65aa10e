/*
 * Opens a named Realm at schema version 12 with NoteMigration and writes three books, each with
 * one note. One book is marked deleted. The test then checks the book query with the order-number
 * sort, and a note search.
 */
package sh.tyy.dalvotia.database

import dalvotia.app.BookshelfSortOrder
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sh.tyy.dalvotia.bookshelf.BookshelfSorters

@RunWith(RobolectricTestRunner::class)
class BookNotesDatabaseTest {
    @Test
    fun booksWithNotesComeBackInShelfOrder() {
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder().name("books-test.realm").schemaVersion(12).migration(NoteMigration()).build()
        )
        val realm = DatabaseProvider.getDefaultRealm()
        realm.executeTransaction { r ->
            listOf("Walden" to 1, "Ulysses" to 3, "Emma" to 2).forEach { (title, order) ->
                val book = r.copyToRealm(Book().apply { uuid = title; this.title = title; orderNumber = order })
                book.notes.add(Note().apply { uuid = "$title-note"; content = "a note on $title" })
            }
            r.where(Book::class.java).equalTo("uuid", "Walden").findFirst()!!.isDeleted = true
        }

        val shelf = BookQueries.booksByUpdateTime(realm).findAll()
            .sortedWith(BookshelfSorters.comparatorFor(BookshelfSortOrder.ORDER_NUMBER))
        // Walden is absent though stored, so the query leaves out deleted books. Ulysses with
        // order 3 comes before Emma with 2, so this sort puts higher order numbers first.
        assertEquals(listOf("Ulysses", "Emma"), shelf.map { it.title })
        assertEquals(listOf("a note on Emma"), NoteSearch.searchNotes(realm, "Emma", "note").findAll().map { it.content })
    }
}
