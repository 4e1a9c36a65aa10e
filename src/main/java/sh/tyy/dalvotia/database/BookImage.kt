package sh.tyy.dalvotia.database

import io.realm.RealmObject
import sh.tyy.dalvotia.sync.model.SyncBookImage

open class BookImage : RealmObject() {
    private var small: String? = null
    private var medium: String? = null
    private var large: String? = null

    fun getLarge(): String? = large
    fun getMedium(): String? = medium
    fun getSmall(): String? = small
    fun setLarge(value: String?) { large = value }
    fun setMedium(value: String?) { medium = value }
    fun setSmall(value: String?) { small = value }

companion object {
    /**
     * Each call builds a new instance; the three sizes are copied as they are, so any of them may
     * stay null.
     */
    fun fromSyncBookImage(syncBookImage: SyncBookImage): BookImage {
        return BookImage().apply {
            setSmall(syncBookImage.small)
            setMedium(syncBookImage.medium)
            setLarge(syncBookImage.large)
        }
    }
}

}
