/*
 * Stores a tag as a Realm object with a name and position, keyed by its nullable comment field as
 * the primary key. books is filled by Realm from every Book whose tags list holds it.
 */
package sh.tyy.dalvotia.database

import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

open class Tag : RealmObject() {
    var name = ""
    var position = 0

    @PrimaryKey
    var comment: String? = null

    @LinkingObjects("tags")
    val books: RealmResults<Book>? = null
}
