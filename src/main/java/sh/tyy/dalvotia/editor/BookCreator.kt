/*
 * Builds a new Book from form fields and saves it through the receiver's Realm, using the
 * localized unknown-name string when the title is empty. Empty author, publisher and date fields
 * are left unset, and a cover image entity is built only for a non-empty URL. The finished object
 * is then written in its own transaction through BookRepository.addBook, using the configured
 * create-button location.
 */
package sh.tyy.dalvotia.editor

import android.content.Context
import io.realm.Realm
import dalvotia.app.R
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookAuthors
import sh.tyy.dalvotia.database.BookImage
import sh.tyy.dalvotia.database.BookRepository
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.storage.buildImageEntity

/**
 * Returns the built book even when the provider's Realm is null, in which case nothing is stored.
 */
fun DatabaseProvider.createBook(
    context: Context,
    title: String,
    author: String,
    publisher: String,
    publishDate: String,
    imageURL: String?
): Book {
    val defaultName = context.resources.getString(R.string.book_unknow_name)
    val newBook = Book().apply {
        assignTitle(title.ifEmpty { defaultName })
        if (author.isNotEmpty()) {
            // The author string becomes a single author entry as typed; it is not split on commas
            // the way BookEditor does it.
            this.peekAuthors().add(
                BookAuthors().apply {
                    name = author
                }
            )
        }
        if (publisher.isNotEmpty()) {
            this.assignPublisher(publisher)
        }
        if (publishDate.isNotEmpty()) {
            this.assignPublishDate(publishDate)
        }
        if (imageURL != null && imageURL.isNotEmpty()) {
            this.assignImageUrl(imageURL)
            val image = BookImage.buildImageEntity(imageURL)
            // Any image already on the book is deleted from Realm in a separate transaction before
            // the new image is assigned.
            peekImages()?.let { old ->
                this@createBook.realm?.executeTransaction {
                    releaseCover(old, it)
                }
            }
            this.assignImages(image)
        }
    }
    // save to database
    this.realm?.executeTransaction {
        saveNewBook(newBook, it)
    }
    return newBook
}

private fun releaseCover(old: BookImage, it: Realm) {
    old.deleteFromRealm()
}

private fun saveNewBook(newBook: Book, it: Realm) {
    BookRepository.addBook(it, newBook, null, AppSettings.createBookButtonLocation)
}
