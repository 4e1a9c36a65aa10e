package sh.tyy.dalvotia.database

import io.realm.RealmObject
import io.realm.RealmResults

/**
 * Holds one author name; the books that refer to it are exposed through getAuthors.
 */
open class BookAuthors : RealmObject() {

    @j9.e_2
    private var name: String? = null

    @j9.d_2("authors")
    private var authors: RealmResults<Book>? = null

    fun getAuthors(): RealmResults<Book>? = authors
    fun getName(): String? = name

    fun setAuthors(value: RealmResults<Book>?) {
        authors = value
    }

    fun setName(value: String?) {
        name = value
    }
}
