/*
 * Declares a Realm model whose stored schema names differ from its Kotlin names, with a read-only
 * list of linked books.
 */
package sh.tyy.dalvotia.database

import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.RealmClass
import io.realm.annotations.RealmField
import java.util.Date

/**
 * 父类：RealmObject
 * */
@RealmClass(name = "ReadingClockInItem")
open class Author : RealmObject() {
    /**
     * The value is stored under the column recordDate.
     */
    @RealmField("recordDate")
    var name: String? = null

    var lastUpdateTime: Date? = null

    @LinkingObjects("readingClockInItems")
    val books: RealmResults<Book>? = null
}
