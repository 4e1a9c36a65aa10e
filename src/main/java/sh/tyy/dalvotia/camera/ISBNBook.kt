/*
 * Pairs a DoubanBook with its optional reading status, null by default.
 */
package sh.tyy.dalvotia.camera

import sh.tyy.dalvotia.database.BookReadingStatus
import sh.tyy.dalvotia.service.model.DoubanBook

data class ISBNBook(
    val book: DoubanBook,
    val readingStatus: BookReadingStatus? = null
)
