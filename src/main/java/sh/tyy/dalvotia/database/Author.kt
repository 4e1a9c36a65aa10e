package sh.tyy.dalvotia.database

import io.realm.RealmObject
import io.realm.RealmResults
import java.util.Date

/**
 * 父类：RealmObject
 * */
open class Author : RealmObject() {
    /**
     * Both fields default to null, so readers must handle a missing name or update time.
     */
    var name: String? = null

    var lastUpdateTime: Date? = null

    @j9.d_2("readingClockInItems")
    val books: RealmResults<Book>? = null
}
