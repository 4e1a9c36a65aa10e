/*
 * Realm object holding a book's small, medium and large image strings. fromSyncBookImage copies
 * all three from a sync model into a new, unmanaged instance.
 */
package sh.tyy.dalvotia.database

import io.realm.RealmObject
import sh.tyy.dalvotia.sync.model.SyncBookImage

open class BookImage : RealmObject() {
    var small: String? = null
    var medium: String? = null
    var large: String? = null

companion object {
    fun fromSyncBookImage(syncBookImage: SyncBookImage): BookImage {
        return BookImage().apply {
            small = syncBookImage.small
            medium = syncBookImage.medium
            large = syncBookImage.large
        }
    }
}

}
