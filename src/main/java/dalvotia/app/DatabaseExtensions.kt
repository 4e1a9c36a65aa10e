/*
 * Realm helpers for Book and BookGroup. The query builders drop logically deleted rows through
 * notDeletedQuery, then sort on one field. Clock-in records are stored as Author entries whose
 * name holds a yyyy-MM-dd string. replaceClockIns writes those entries, and clockInsInRange
 * selects them by string comparison.
 */
package dalvotia.app

import io.realm.RealmQuery
import io.realm.Sort
import java.text.SimpleDateFormat
import java.util.Date
import sh.tyy.dalvotia.database.Author
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.database.BookReadingStatus
import sh.tyy.dalvotia.database.Catalog
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.sync.model.SyncClockInItem
import sh.tyy.dalvotia.sync.notDeletedQuery

fun Book.toBookDates(): BookReadingStatus {
    return BookReadingStatus(this.wantDate, this.readingDate, this.readDate)
}

/**
 * 检查Book是否存在不为空的ReadingPlanStartTime和ReadingPlanEndTime
 */
fun Book.hasDateRange(): Boolean {
    return this.peekReadingPlanStartTime() != null && this.peekReadingPlanEndTime() != null
}

/**
 * 获取Book最新的日期，优先级：readDate > readingDate > wantDate
 */
fun Book.latestDate(): Date? {
    return when {
        readDate != null -> readDate
        readingDate != null -> readingDate
        wantDate != null -> wantDate
        else -> null
    }
}

/**
 * 获取BookGroup内降序排序的未删除的书籍查询
 */
fun BookGroup.booksByOrderDesc(): RealmQuery<Book> {
    return this.undeletedBooks().sort("orderNumber", Sort.DESCENDING)
}

/**
 * 获取Book内按orderNumber升序排序的非逻辑删除目录
 */
fun Book.catalogsByOrderAsc(): RealmQuery<Catalog> {
    return this.undeletedCatalogs().sort("orderNumber", Sort.ASCENDING)
}

/**
 * 获取Book内按特定类型排序的非逻辑删除笔记
 */
fun Book.notesSortedBy(type: SortOrder): RealmQuery<Note> {
    return when (type) {
        SortOrder.DATE_DESC -> undeletedNotes().sort("createTime", Sort.DESCENDING)
        SortOrder.DATE_ASC -> undeletedNotes().sort("createTime", Sort.ASCENDING)
        SortOrder.PAGE_DESC -> undeletedNotes().sort("page", Sort.DESCENDING)
        SortOrder.PAGE_ASC -> undeletedNotes().sort("page", Sort.ASCENDING)
    }
}

/**
 * 扩展函数用于获取未删除的书籍列表查询
 */
fun BookGroup.undeletedBooks(): RealmQuery<Book> {
    return this.books.notDeletedQuery()
}

/**
 * 扩展函数用于获取未删除的章节列表查询
 */
fun Book.undeletedCatalogs(): RealmQuery<Catalog> {
    return this.peekClockInItems().notDeletedQuery()
}

/**
 * 扩展函数用于获取未删除的笔记列表查询
 */
fun Book.undeletedNotes(): RealmQuery<Note> {
    return this.peekNotes().notDeletedQuery()
}

/**
 * 扩展函数用于替换Book的打卡记录
 */
fun Book.replaceClockIns(syncItems: List<SyncClockInItem>) {
    val dateFormatter = SimpleDateFormat("yyyy-MM-dd")

    // 清除现有记录
    peekShelfEntries().clear()

    // 添加新的记录
    syncItems.forEach { syncItem ->
        val authorRecord = Author().apply {
            // parse only validates recordDate, and name keeps the original string. Text that
            // cannot be parsed from its start makes parse throw ParseException, which ends the
            // loop after clear has already emptied the list.
            dateFormatter.parse(syncItem.recordDate)?.let {
                name = syncItem.recordDate
            }
            lastUpdateTime = syncItem.lastUpdateTime
        }
        peekShelfEntries().add(authorRecord)
    }
}

/**
 * 获取Book在指定日期范围内的打卡记录
 * @param inDateRange 可选的日期范围，如果为null则检查实际开始时间到完成时间或当前时间
 */
fun Book.clockInsInRange(inDateRange: ClosedRange<Date>? = null): List<Author> {
    // A book without readingDate has no start to measure from, so it yields an empty list.
    val readingDate = this.readingDate ?: return emptyList()

    val dateFormatter = SimpleDateFormat("yyyy-MM-dd")
    // The end is readDate capped at the current time, or the current time when readDate is null,
    // so a readDate in the future never widens the range.
    val readEndDate = this.readDate?.let { minOf(it, Date()) } ?: Date()

    // 查询范围限制在实际开始时间和结束时间之内
    val queryStartDate = inDateRange?.let { dateFormatter.format(maxOf(it.start, readingDate)) } ?: dateFormatter.format(readingDate)
    // Both bounds are clamped into readingDate..readEnd before formatting. If the given range lies
    // wholly outside that span, the start ends up after the end and nothing matches.
    val queryEndDate = inDateRange?.let { dateFormatter.format(minOf(it.endInclusive, readEndDate)) } ?: dateFormatter.format(readEndDate)

    // Records with a null name are dropped. The inclusive string comparison works because
    // zero-padded yyyy-MM-dd text sorts like the dates, and records on the readingDate day are
    // kept whatever time readingDate has.
    return peekShelfEntries().filter { authorRecord ->
        authorRecord.name?.let { recordName ->
            recordName >= queryStartDate && recordName <= queryEndDate
        } ?: false
    }
}
