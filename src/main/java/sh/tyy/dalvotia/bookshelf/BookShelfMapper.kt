/*
 * Extension functions turn database books and groups into BookshelfItem display models, with type
 * 0 for a book and type 1 for a group. BookShelfMapper offers the same two mappings as plain
 * functions.
 */
package sh.tyy.dalvotia.bookshelf

import android.content.Context
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookGroup
import dalvotia.app.hasDateRange
import dalvotia.app.booksByOrderDesc
import dalvotia.app.toBookDates
import dalvotia.app.undeletedBooks
import kotlin.math.min

/**
 * 将书籍转换为书籍项模型
 *
 * @return 书籍项模型
 */
fun Book.toBookItem(): BookshelfItem {
    // Uses the large image if there is one, otherwise peekImageUrl(); a book item has no
    // sub-covers, a book count of zero, and an empty title when peekTitle() is null.
    val cover = peekImages()?.large ?: peekImageUrl()
    return BookshelfItem(
        uuid = uuid,
        title = peekTitle() ?: "",
        coverUrl = cover,
        type = 0,
        status = toBookDates().latestStatusDate?.first,
        bookCount = 0,
        subCovers = emptyList(),
        hasPlan = hasDateRange()
    )
}

/**
 * 将分组转换为分组项模型
 *
 * @param context 上下文
 * @return 分组项模型
 */
fun BookGroup.toGroupItem(context: Context): BookshelfItem {
    // get first 9 books covers for sub-cover rendering
    val booksCount = undeletedBooks().count().toInt()
    // The slice end is min(undeleted count, 9), so there are at most nine covers, taken in
    // booksByOrderDesc order; e.g. 4 undeleted books take indices 0 to 3, each with the large
    // image or the URL as fallback.
    val covers = booksByOrderDesc().findAll().subList(0, min(booksCount, 9)).map {
        it.peekImages()?.large ?: it.peekImageUrl()
    }
    return BookshelfItem(
        uuid = uuid,
        title = getDisplayName(context),
        coverUrl = "",
        type = 1,
        status = null,
        bookCount = booksCount,
        subCovers = covers,
        hasPlan = false
    )
}

/** The same mappings, called with the book or group as the first argument. */
object BookShelfMapper {
    fun toBookItem(book: Book): BookshelfItem = book.toBookItem()

    fun toGroupItem(group: BookGroup, context: Context): BookshelfItem = group.toGroupItem(context)
}
