package sh.tyy.dalvotia.database

import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

/**
 * Holds one author name; the books that refer to it are exposed through books.
 */
open class BookAuthors : RealmObject() {

    @PrimaryKey
    var name: String? = null

    @LinkingObjects("authors")
    val books: RealmResults<Book>? = null
}
