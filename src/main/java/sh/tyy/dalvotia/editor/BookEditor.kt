/*
 * Loads one Book by uuid when constructed and edits it, running every write inside a transaction
 * on the provider's Realm. Douban sync copies metadata through BookMapper and then rebuilds the
 * book's ordered catalog items from the remote catalog text, reusing items that match by name.
 * updateBook rewrites authors, cover, title, publisher and date, and removeBook deletes the
 * record. Writes are skipped when the uuid matched no row or the Realm is null. Rows that change
 * are flagged with markUpdated.
 */
package sh.tyy.dalvotia.editor

import android.content.Context
import io.realm.Realm
import dalvotia.app.AuthorFormatter
import dalvotia.app.BookMapper
import dalvotia.app.R
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookImage
import sh.tyy.dalvotia.database.BookRepository
import sh.tyy.dalvotia.database.CatalogRepository
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.service.model.DoubanBook
import sh.tyy.dalvotia.storage.buildImageEntity
import sh.tyy.dalvotia.sync.markUpdated

class BookEditor(private val bookUUID: String, context: Context) : DatabaseProvider(context) {

    /**
     * Null when no row has the uuid or the Realm is unavailable; it is assigned only in init.
     */
    var book: Book?
        private set

    init {
        book = realm?.where(Book::class.java)?.equalTo("uuid", bookUUID)?.findFirst()
    }

    fun syncWithDouban(context: Context, otherBook: DoubanBook) {
        book?.let {
            realm?.executeTransaction { realm ->
                syncChapters(it, otherBook, this@BookEditor, context, realm)
            }
        }
    }

    /**
     * Each line's order number is the list size at that moment. Example: stored items B, C (with
     * notes) and E (no notes), with catalog " B \n\n", trims to [B]; B is reused at order 0, C is
     * appended at order 1, and E is deleted.
     */
    private fun syncChapters(
        book: Book,
        otherBook: DoubanBook,
        bookEditor: BookEditor,
        context: Context,
        realm: Realm
    ) {
        BookMapper.updateBook(realm, book, otherBook)

        val catalog = otherBook.catalog
        val catalogs = catalog.split("\n")
        val catalogTrimmed = catalogs.map { it.trim() }
        val catalogFiltered = catalogTrimmed.filter { it.isNotEmpty() }

        // Snapshot taken before clearing. Matched items are removed from it, so whatever remains
        // afterwards is no longer named by the catalog.
        val existingValidCatalogs = book.peekClockInItems().toMutableList()
        // 这里强行把原来的内容清掉
        book.peekClockInItems().clear()

        catalogFiltered.forEach { title ->
            val orderNumber = book.peekClockInItems().size

            // For duplicate lines, the first match has already been removed, so a second identical
            // title creates a new catalog.
            val existValue = existingValidCatalogs.find { item ->
                item.name == title
            }
            if (existValue != null) {
                // markUpdated is called only when the position really changes.
                if (existValue.orderNumber != orderNumber) {
                    existValue.orderNumber = orderNumber

                    existValue.markUpdated()
                }
                book.peekClockInItems().add(existValue)
                existingValidCatalogs.remove(existValue)
            } else {
                val result = CatalogRepository.createCatalog(context, title, book, true, realm)
                result.second?.orderNumber = orderNumber
                result.second?.markUpdated()
            }
        }

        existingValidCatalogs.forEach {
            // Unmatched items that carry notes are kept at the end rather than deleted.
            if (it.notes.size > 0 == true) {
                val orderNumber = book.peekClockInItems().size
                if (it.orderNumber != orderNumber) {
                    it.orderNumber = orderNumber

                    it.markUpdated()
                }
                book.peekClockInItems().add(it)
            } else {
                CatalogRepository.deleteCatalog(realm, it)
            }
        }
    }

    /**
     * Authors are split on commas and blanks are dropped, so "Ann, , Bo" becomes [Ann, Bo].
     * Publisher and date are assigned even when empty, unlike createBook.
     */
    private fun updateBookInfo(
        bookEditor: BookEditor,
        author: String,
        uri: String?,
        title: String,
        unknown: String,
        publisher: String,
        publishDate: String,
        realm: Realm
    ) {
        bookEditor.book?.let { book ->
            val authors = author.split(",").map { it.trim() }
            val validAuthors = authors.filter { it.isNotEmpty() }
            BookRepository.setAuthors(realm, book, validAuthors.toMutableList())

            // The cover is replaced only for a non-null URL that differs from the stored one. The
            // old image row is deleted before the new one is copied into Realm and attached.
            if (book.peekImageUrl() != uri && uri != null) {
                book.assignImageUrl(uri)
                book.peekImages()?.apply {
                    this.deleteFromRealm()
                }
                val image = realm.copyToRealm(BookImage.buildImageEntity(uri))
                book.assignImages(image)
            }
            book.assignTitle(title.ifEmpty { unknown })
            book.assignPublisher(publisher)
            book.assignPublishDate(publishDate)

            book.markUpdated()
        }
    }

    private fun deleteBookRecord(bookEditor: BookEditor, realm: Realm) {
        bookEditor.book?.let { book ->
            BookRepository.deleteBook(realm, book)
        }
    }

    fun updateBook(context: Context, title: String, publisher: String, publishDate: String, author: String, uri: String?) {
        val unknown = context.resources.getString(R.string.book_unknow_name)
        realm?.executeTransaction {
            updateBookInfo(this@BookEditor, author, uri, title, unknown, publisher, publishDate, it)
        }
    }

    override fun prepareClose() {
        book?.removeAllChangeListeners()
    }

    fun removeBook() {
        realm?.executeTransaction {
            deleteBookRecord(this@BookEditor, it)
        }
    }

    /**
     * Null stored fields compare as empty strings. Stored authors are compared after
     * AuthorFormatter joins them, so the form's author text must use that same format to count as
     * unchanged. Returns false when no book is loaded.
     */
    fun isInfoChanged(title: String, author: String, publisher: String, publishDate: String): Boolean {
        book?.let { book ->
            if ((book.peekTitle() ?: "") != title) {
                return true
            }
            val oldAuthor = AuthorFormatter.formatAuthors(book.peekAuthors().map { it.name ?: "" })
            if (oldAuthor != author) {
                return true
            }
            if ((book.peekPublisher() ?: "") != publisher) {
                return true
            }
            if ((book.peekPublishDate() ?: "") != publishDate) {
                return true
            }
        } ?: run {
            return false
        }
        return false
    }
}
