/*
 * Immutable display data for one entry, either a book or a group depending on whether type equals
 * TYPE_BOOK or TYPE_GROUP.
 */
package sh.tyy.dalvotia.bookshelf

import sh.tyy.dalvotia.database.ReadingStatus

data class HomeViewModel(
    val uuid: String,
    val title: String,
    val coverURL: String?,
    val type: Int,
    val readingStatus: ReadingStatus?,
    val subItemCount: Int,
    val subItemCoverURLs: List<String>,
    val hasPlan: Boolean,
) {
    companion object {
        const val TYPE_BOOK = 0
        const val TYPE_GROUP = 1
    }
}
