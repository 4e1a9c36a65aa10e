/*
 * Performs the write-side changes for books, groups, authors and tags in a Realm, so calls need an
 * active write transaction. Books and groups share one orderNumber range: maxOrderNumber and
 * minOrderNumber scan both types, so a new item lands above or below everything according to the
 * CatalogPosition. Deletion is soft, through markDeleted and markAllDeleted, and most mutations
 * end with markUpdated. Adding a book to a group first detaches it from every group it is in and
 * reorders it.
 */
package sh.tyy.dalvotia.database

import io.realm.Realm
import io.realm.RealmResults
import dalvotia.app.BookMapper
import sh.tyy.dalvotia.service.model.DoubanTag
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.sync.filterNotDeleted
import sh.tyy.dalvotia.sync.markAllDeleted
import sh.tyy.dalvotia.sync.markDeleted
import sh.tyy.dalvotia.sync.markUpdated
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import java.util.Date
import java.util.UUID

object BookRepository {
    fun addBook(
        realm: Realm,
        book: Book,
        readingStatus: BookReadingStatus?,
        createBookButtonLocation: CatalogPosition,
        skipLog: Boolean = false
    ): Book {
        // Places the new book first or last among all non-deleted books and groups; this also
        // calls markUpdated, and markUpdated runs again before the copy.
        setBookOrder(realm, book, createBookButtonLocation)
        with(DatabaseSetup.UuidGenerator) {
            var r: String
            // Random uuids are drawn until none matches an existing book; the check includes
            // soft-deleted books, so no uuid is reused.
            do {
                r = UUID.randomUUID().toString()
            } while (realm.where(Book::class.java).equalTo("uuid", r).findFirst() != null)
            book.uuid = r
        }

        // Each unmanaged tag is swapped for a stored Tag with the same comment, so the copy links
        // to the existing row instead of inserting a second one.
        book.peekTags().forEach { t ->
            val tag = realm.where(Tag::class.java)
                .equalTo("comment", t.comment)
                .findFirst()
            if (tag != null) {
                book.peekTags()[book.peekTags().indexOf(t)] = tag
            }
        }

        // Same swap for authors, matched by exact name.
        book.peekAuthors().forEach { a ->
            val author = realm.where(BookAuthors::class.java)
                .equalTo("name", a.name)
                .findFirst()

            if (author != null) {
                book.peekAuthors()[book.peekAuthors().indexOf(a)] = author
            }
        }
        // All three status dates get one shared update stamp, so they carry the same time.
        if (readingStatus != null && !readingStatus.isEmpty) {
            val updateTime = Date()
            book.assignWantDate(readingStatus.wantDate)
            book.assignUpdateWantDate(updateTime)
            book.assignReadingDate(readingStatus.readingDate)
            book.assignUpdateReadingDate(updateTime)
            book.assignReadDate(readingStatus.readDate)
            book.assignUpdateReadDate(updateTime)
        }
        book.markUpdated()
        // The managed copy is returned; callers should use it rather than the book that was passed
        // in.
        val result = realm.copyToRealm(book)
        if (!skipLog) {
            StatisticsTracker.reportAddBook()
        }
        return result
    }

    /**
     * Returns null on success or the NameError that stopped it; an empty title skips both name
     * checks.
     */
    fun createGroup(realm: Realm, group: BookGroup, books: List<Book>): NameError? {
        if (group.title.isNotEmpty()) {
            // Titles of up to 20 characters pass; 21 characters fails before the duplicate check
            // runs.
            if (group.title.length > 20) {
                return NameError.NAME_MAX_LENGTH
            }
            // Only non-deleted groups count as a clash, and the title match is exact and
            // case-sensitive.
            if (realm
                    .where(BookGroup::class.java)
                    .equalTo("title", group.title)
                    .and()
                    .filterNotDeleted()
                    .count() > 0
            ) {
                return NameError.NAME_REPETITION
            }
        }
        ensureGroupDefaults(realm, group)
        // Books already in the group are skipped; any other book is detached from its groups and
        // reordered before being appended.
        books.forEach { b ->
            if (!group.books.contains(b)) {
                removeBookFromGroups(realm, b)
                group.books.add(b)
            }
        }
        // Runs after the books are reordered, so for managed books with FIRST and a current
        // maximum of 5, two books get 6 and 7 and the group gets 8.
        setGroupOrder(realm, group, AppSettings.createBookButtonLocation)
        if (group.groupId < 1) {
            group.groupId = nextGroupId(realm)
        }
        group.markUpdated()
        realm.copyToRealm(group)
        return null
    }

    /**
     * Fills uuid and groupId only when they are missing, so on a group that has both it changes
     * nothing.
     */
    fun ensureGroupDefaults(realm: Realm, group: BookGroup) {
        if (group.uuid.isEmpty()) {
            with(DatabaseSetup.UuidGenerator) {
                var r: String
                do {
                    r = UUID.randomUUID().toString()
                } while (realm.where(BookGroup::class.java).equalTo("uuid", r).findFirst() != null)
                group.uuid = r
            }
        }
        if (group.groupId < 1) {
            group.groupId = nextGroupId(realm)
        }
    }

    /**
     * Deleted groups count too, so ids are not reused after a soft delete; no groups gives 1, a
     * maximum of 4 gives 5.
     */
    fun nextGroupId(realm: Realm): Int {
        return (realm.where(BookGroup::class.java).max("groupId")?.toInt() ?: 0) + 1
    }

    /**
     * Returns the larger of the two maxima, whichever exists, or null when neither type has a
     * non-deleted row; books max 3 and groups max 7 give 7, no groups gives 3.
     */
    fun maxOrderNumber(realm: Realm): Int? {
        val bookOrder = realm.where(Book::class.java).filterNotDeleted().max("orderNumber")?.toInt()
        val groupOrder =
            realm.where(BookGroup::class.java).filterNotDeleted().max("orderNumber")?.toInt()

        return groupOrder?.let {
            bookOrder?.let { bookMax -> kotlin.math.max(bookMax, it) } ?: it
        } ?: bookOrder
    }

    /**
     * Mirror of maxOrderNumber: the smaller minimum of the two, or null when both are absent.
     */
    fun minOrderNumber(realm: Realm): Int? {
        val bookOrder = realm.where(Book::class.java).filterNotDeleted().min("orderNumber")?.toInt()
        val groupOrder =
            realm.where(BookGroup::class.java).filterNotDeleted().min("orderNumber")?.toInt()
        return groupOrder?.let {
            bookOrder?.let { bookMin -> kotlin.math.min(bookMin, it) } ?: it
        } ?: bookOrder
    }

    /**
     * Each add passes false, so it reuses the group's current lastUpdateTime, and the closing
     * markUpdated call sets the final stamp.
     */
    fun addBooksToGroup(realm: Realm, books: List<Book>, dstGroup: BookGroup) {
        if (books.isEmpty()) {
            return
        }
        books.forEach {
            addBookToGroup(realm, it, dstGroup, false)
        }
        dstGroup.markUpdated()
    }

    fun addBookToGroup(realm: Realm, book: Book, dstGroup: BookGroup, touchUpdateTime: Boolean = true) {
        // peekBooks holds the groups that link the book; if dstGroup is already one of them,
        // nothing changes, not even the order.
        if (book.peekBooks()?.contains(dstGroup) == true) {
            return
        }
        // Detaching also reassigns the book's order number according to
        // AppSettings.createBookButtonLocation.
        removeBookFromGroups(realm, book)
        dstGroup.books.add(book)
        val updateTime = if (touchUpdateTime) {
            Date()
        } else {
            dstGroup.lastUpdateTime
        }
        dstGroup.markUpdated(updateTime)
    }

    fun removeBooksFromGroups(realm: Realm, books: List<Book>) {
        books.forEach { b ->
            removeBookFromGroups(realm, b)
        }
    }

    fun removeBookFromGroups(realm: Realm, book: Book) {
        (book.peekBooks() ?: emptyList()).forEach { g ->
            g.books.removeAll {
                // Matching by uuid removes every entry for this book, not only the one instance
                // passed in.
                it.uuid == book.uuid
            }
            g.markUpdated()
        }
        // Runs even when the book was in no group, so each call moves the book to the configured
        // end.
        setBookOrder(realm, book, AppSettings.createBookButtonLocation)
    }

    /**
     * 重命名分组。
     * */
    fun renameGroup(realm: Realm, group: BookGroup, name: String): NameError? {
        // An unchanged name returns before validation, so it is accepted even when it is longer
        // than 20 characters.
        if (group.title == name) {
            return null
        }

        if (name.isNotEmpty()) {
            if (name.length > 20) {
                return NameError.NAME_MAX_LENGTH
            }
            // The unchanged name returned earlier, so a hit here is another non-deleted group
            // using the new title.
            if (realm
                    .where(BookGroup::class.java)
                    .equalTo("title", name)
                    .and()
                    .filterNotDeleted()
                    .count() > 0
            ) {
                return NameError.NAME_REPETITION
            }
        }

        ensureGroupDefaults(realm, group)
        group.title = name
        group.markUpdated()
        realm.copyToRealm(group)
        return null
    }

    fun updateStatusDate(
        status: ReadingStatus,
        date: Date?,
        book: Book
    ) {
        // A date equal to the current one returns early, skipping both the update stamp and
        // markUpdated; any other status changes no date but still reaches markUpdated.
        when (status) {
            ReadingStatus.WANT -> {
                if (book.wantDate == date) {
                    return
                }
                book.assignWantDate(date)
                book.assignUpdateWantDate(Date())
            }
            ReadingStatus.READING -> {
                if (book.readingDate == date) {
                    return
                }
                book.assignReadingDate(date)
                book.assignUpdateReadingDate(Date())
            }
            ReadingStatus.READ -> {
                if (book.readDate == date) {
                    return
                }
                book.assignReadDate(date)
                book.assignUpdateReadDate(Date())
            }
            else -> {}
        }
        book.markUpdated()
    }

    fun deleteBooks(realm: Realm, books: RealmResults<Book>) {
        books.forEach { b ->
            deleteBook(realm, b)
        }
    }

    /**
     * Notes and catalogs are handled first, then the book leaves its groups and is reordered, and
     * it is soft-deleted last.
     */
    fun deleteBook(realm: Realm, book: Book) {
        realm.markAllDeleted(book.peekNotes())
        CatalogRepository.deleteBookCatalogs(realm, book)
        removeBookFromGroups(realm, book)
        realm.markDeleted(book)
    }

    /**
     * @param realm Realm
     * @param group 需要清空的分组
     */
    fun clearGroup(realm: Realm, group: BookGroup, createBookButtonLocation: CatalogPosition) {
        // Each member gets a fresh order before the links are cleared; with FIRST and a maximum of
        // 10, three managed books become 11, 12 and 13 in list order.
        group.books.forEach { b ->
            setBookOrder(realm, b, createBookButtonLocation)
        }
        group.books.clear()
        // The group row is only marked deleted, after its book list is emptied.
        realm.markDeleted(group)
    }

    fun setAuthors(
        realm: Realm,
        book: Book,
        authors: List<String>
    ) {
        // 只删除不再被其他书籍引用的作者
        val removeList = book.peekAuthors()
            .filter { (it.books?.size ?: 0) < 2 }
            .toMutableList()
        // The links are cleared before the rows are deleted. A name that is still stored is
        // reused, since the name is the key.
        book.peekAuthors().clear()
        removeList.forEach { i ->
            i.deleteFromRealm()
        }

        // An empty list leaves the book with no authors.
        authors.forEach { name ->
            val item = BookAuthors()
            item.name = name
            book.peekAuthors().add(realm.copyToRealmOrUpdate(item))
        }
        book.markUpdated()
    }

    /**
     * FIRST sets one above the maximum over books and groups, LAST one below the minimum, and 0
     * when there are no rows; a maximum of 7 gives 8. Other positions keep the number but still
     * call markUpdated.
     */
    fun setBookOrder(realm: Realm, book: Book, createBookButtonLocation: CatalogPosition) {
        when (createBookButtonLocation) {
            CatalogPosition.FIRST -> {
                book.assignOrderNumber(
                    maxOrderNumber(realm)?.let { it + 1 } ?: 0
                )
            }
            CatalogPosition.LAST -> {
                book.assignOrderNumber(
                    minOrderNumber(realm)?.let { it - 1 } ?: 0
                )
            }
            else -> {}
        }
        book.markUpdated()
    }

    fun setGroupOrder(realm: Realm, group: BookGroup, createBookButtonLocation: CatalogPosition) {
        when (createBookButtonLocation) {
            CatalogPosition.FIRST -> {
                // Same rule as setBookOrder in another form: a missing maximum becomes -1 + 1, a
                // missing minimum becomes 1 - 1, so both give 0.
                group.orderNumber = (maxOrderNumber(realm) ?: -1) + 1
            }
            CatalogPosition.LAST -> {
                group.orderNumber = (minOrderNumber(realm) ?: 1) - 1
            }
            else -> {}
        }
        group.markUpdated()
    }

    fun setTags(
        realm: Realm,
        book: Book,
        tags: List<DoubanTag>
    ) {
        // 只删除不再被其他书籍引用的标签
        val removeList = book.peekTags()
            .filter { (it.books?.size ?: 0) < 2 }
            .toMutableList()
        book.peekTags().clear()
        removeList.forEach { i ->
            i.deleteFromRealm()
        }
        tags.forEach { item ->
            val tag = BookMapper.toTagEntity(item)
            book.peekTags().add(realm.copyToRealmOrUpdate(tag))
        }
        book.markUpdated()
    }
}
