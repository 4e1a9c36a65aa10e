package dalvotia.app

import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sh.tyy.dalvotia.bookshelf.BookshelfItem
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.database.BookRepository
import sh.tyy.dalvotia.database.CatalogPosition
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.DatabaseSetup

@RunWith(RobolectricTestRunner::class)
class HomeShelfTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun booksAddedByHandShowOnTheShelfAndMovingOneToAGroupShowsTheGroup() {
        DatabaseSetup.initRealm(context)
        val realm = DatabaseProvider.getDefaultRealm()
        var shelf: List<BookshelfItem> = emptyList()
        val presenter = HomePresenter(context, object : HomePresenter.Listener {
            override fun onBookshelfChanged(bookshelfItems: List<BookshelfItem>) { shelf = bookshelfItems }
            override fun onTotalChanged(text: String) {}
        })

        realm.executeTransaction { r ->
            listOf("Walden", "Emma").forEach { BookRepository.addBook(r, Book().apply { title = it }, null, CatalogPosition.FIRST) }
        }
        presenter.onBooksChanged()
        assertEquals(setOf("Walden", "Emma"), shelf.map { it.title }.toSet())

        realm.executeTransaction { r ->
            val emma = r.where(Book::class.java).equalTo("title", "Emma").findFirst()!!
            BookRepository.createGroup(r, BookGroup().apply { title = "Novels" }, listOf(emma))
        }
        presenter.onBooksChanged()
        assertEquals(setOf("Walden", "Novels"), shelf.map { it.title }.toSet())
    }
}
