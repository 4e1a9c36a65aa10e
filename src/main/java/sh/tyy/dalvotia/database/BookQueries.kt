/*
 * Builds Realm queries over books, each excluding rows flagged deleted through filterNotDeleted.
 * Search matches title or publisher directly, and reaches author names through BookAuthors
 * backlinks by first collecting the uuids of books linked to matching authors.
 */
package sh.tyy.dalvotia.database

import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort
import sh.tyy.dalvotia.sync.filterNotDeleted

object BookQueries {
    fun lastUpdatedBook(realm: Realm): Book? {
        return realm.where(Book::class.java)
            .filterNotDeleted()
            .sort("lastUpdateTime", Sort.DESCENDING)
            .findFirst()
    }

    fun searchBooks(realm: Realm, text: String): RealmQuery<Book> {
        // An empty search string returns every non-deleted book, unsorted and without the author
        // lookup.
        return if (text.isEmpty()) {
            realm.where(Book::class.java)
                .filterNotDeleted()
        } else {
            // Author matches are resolved in a separate query, and the uuids of their backlinked
            // books feed the in clause below; one book may be added more than once.
            val searchItem = realm.where(BookAuthors::class.java)
                .contains("name", text).findAll()
            val uuidList = arrayListOf<String>()
            searchItem.forEach {
                it.books?.forEach { b ->
                    uuidList.add(b.uuid)
                }
            }

            realm
                .where(Book::class.java)
                .filterNotDeleted()
                .and()
                .beginGroup()
                .contains("title", text)
                .or()
                .contains("publisher", text)
                .or()
                .`in`("uuid", uuidList.toTypedArray())
                .endGroup()
        }
    }

    /**
     * Same filter and order as lastUpdatedBook, but the query is returned so callers can run
     * findAll or add conditions.
     */
    fun booksByUpdateTime(realm: Realm): RealmQuery<Book> {
        return realm.where(Book::class.java)
            .filterNotDeleted()
            .sort("lastUpdateTime", Sort.DESCENDING)
    }
}
