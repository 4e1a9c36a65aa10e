package sh.tyy.dalvotia.bookshelf

import sh.tyy.dalvotia.database.ReadingStatus

/**
 * One cell of the shelf: a book (type 0) or a group (type 1) with its book count and the covers
 * of its first books.
 */
data class BookshelfItem(
    val uuid: String,
    val title: String,
    val coverUrl: String?,
    val type: Int,
    val status: ReadingStatus?,
    val bookCount: Int,
    val subCovers: List<String?>,
    val hasPlan: Boolean
)
