/*
 * Builds a book's DetailBookViewModel by reading each field through the Book's peek accessors.
 */
package sh.tyy.dalvotia.bookdetail

import dalvotia.app.AuthorFormatter
import sh.tyy.dalvotia.database.Book
import dalvotia.app.toBookDates

fun Book.toDetailViewModel(): DetailBookViewModel {
    // An invalid Book gets empty uuid, title and author and null optional fields, and no peek
    // accessor is called on it.
    if (!isValid) {
        return DetailBookViewModel(
            uuid = "",
            title = "",
            author = "",
            cover = null,
            publisher = null,
            publishDate = null,
            readingStatus = null,
        )
    }
    // A null author name becomes an empty string before formatting. The cover uses peekImageUrl
    // when peekImages or its large value is null.
    return DetailBookViewModel(
        uuid = uuid,
        title = peekTitle().orEmpty(),
        author = AuthorFormatter.formatAuthors(peekAuthors().map { it.name.orEmpty() }),
        cover = peekImages()?.large ?: peekImageUrl(),
        publisher = peekPublisher(),
        publishDate = peekPublishDate(),
        readingStatus = toBookDates(),
    )
}
