/*
 * Display data for the book detail screen. Uuid, title and author are never null, while the other
 * fields may be missing.
 */
package sh.tyy.dalvotia.bookdetail

import sh.tyy.dalvotia.database.BookReadingStatus

data class DetailBookViewModel(
    val uuid: String,
    val title: String,
    val author: String,
    val cover: String?,
    val publisher: String?,
    val publishDate: String?,
    val readingStatus: BookReadingStatus?,
)
