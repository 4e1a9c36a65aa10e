/*
 * Realm record for a note that belongs to at most one book and one catalog and carries a list of
 * tags. saveOrUpdate merges an incoming SyncNote inside the caller's write transaction, and toMap
 * builds the outgoing payload. Books and catalogs own the links through their own note lists, and
 * the note sees them only as inverse links, so relinking edits the parent lists.
 */
package sh.tyy.dalvotia.database

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.RealmField
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

import sh.tyy.dalvotia.sync.ModelMapper
import sh.tyy.dalvotia.sync.SyncableRecord
import sh.tyy.dalvotia.sync.model.BaseSyncObject
import sh.tyy.dalvotia.sync.model.SyncNote
import sh.tyy.dalvotia.sync.model.SyncObjectConvertible

import java.util.Date

open class Note : RealmObject(), SyncableRecord {
    @PrimaryKey
    @Required
    override var uuid: String = ""

    /**
     * Stored under the column name "uploaded" instead of the property name.
     */
    @RealmField("uploaded")
    override var isUploaded = false
    override var isDeleted = false

    /**
     * Read-only inverse of Book's "notes" list; it changes only when a book's list changes.
     */
    @LinkingObjects("notes")
    val books: RealmResults<Book>? = null
    var content: String = ""
    var page: Int? = null
    @LinkingObjects("notes")
    val catalogs: RealmResults<Catalog>? = null
    var experience: String = ""
    @RealmField("isExperienceHide")
    var isExperienceHidden = false
    var tags: RealmList<NoteTag> = RealmList()
    var image: String = ""
    override var createTime: Date = Date()
    override var lastUpdateTime: Date = Date()
    override var lastSyncTime: Date? = null

    companion object Converter : SyncObjectConvertible {

        /**
         * Returns the managed note when it writes, and null for a non-SyncNote or a newer local
         * copy. Local lastUpdateTime 1000 against incoming 900 is kept; equal times of 1000 and
         * 1000 are overwritten.
         */
        override fun <T : BaseSyncObject> saveOrUpdate(syncObj: T, realm: Realm): RealmModel? {
            if (syncObj is SyncNote) {
                val existNote = realm.where(Note::class.java)
                    .equalTo("uuid", syncObj.uuid)
                    .findFirst()
                // 本地版本较新时不覆盖
                if (existNote == null || existNote.lastUpdateTime.time <= syncObj.lastUpdateTime.time) {
                    // An existing note is edited in place. Otherwise a note with only the uuid is
                    // copied in, and all later writes go to the managed copy that copyToRealm
                    // returns.
                    val note = existNote
                        ?: realm.copyToRealm(Note().apply { uuid = syncObj.uuid })
                    note.content = syncObj.content
                    note.experience = syncObj.experience
                    note.image = syncObj.image
                    note.isExperienceHidden = syncObj.isExperienceHide
                    note.page = syncObj.page

                    updateBook(realm, note, syncObj.bookUUID)
                    updateCatalog(realm, note, syncObj.catalogUUID)

                    // The in query returns only tags that exist, and the check compares counts.
                    // With incoming ["a","b"] and only "a" stored, 1 < 2, so it throws and names
                    // "b".
                    val tags = realm.where(NoteTag::class.java)
                        .`in`("uuid", syncObj.tags.toTypedArray())
                        .findAll()
                    if (tags.size < syncObj.tags.size) {
                        throw Throwable("save Note [${syncObj.uuid}] fail, tags not found: ${syncObj.tags - tags.map { it.uuid }}")
                    }
                    // The list is replaced as a whole and follows the query result's order.
                    note.tags.clear()
                    note.tags.addAll(tags)
                    // Every tag used by this note has its deleted flag cleared.
                    tags.forEach {
                        it.isDeleted = false
                    }
                    note.isUploaded = true
                    note.isDeleted = syncObj.isDeleted
                    note.createTime = syncObj.createTime
                    note.lastUpdateTime = syncObj.lastUpdateTime
                    note.lastSyncTime = syncObj.lastSyncTime
                    // An existing note was found in the realm and is edited in place; a new note is
                    // created in the realm up front.
                    return note
                }
                return null
            }
            return null
        }

        // 从其他书籍中移除该笔记，并关联到指定书籍
        private fun updateBook(realm: Realm, note: Note, bookUuid: String?) {
            // A null bookUuid unlinks the note from every book and links none. If the note is
            // already in the target book, no lookup runs.
            var needsLink = true
            note.books?.forEach {
                if (it.uuid == bookUuid) {
                    needsLink = false
                } else {
                    it.peekNotes().remove(note)
                }
            }
            if (needsLink && bookUuid != null) {
                val book = realm.where(Book::class.java)
                    .equalTo("uuid", bookUuid)
                    .findFirst()
                if (book == null) {
                    throw Throwable("save Note [${note.uuid}] fail, book not found: $bookUuid")
                } else {
                    // RealmList allows duplicates, so this check keeps the note in the list once.
                    if (!book.peekNotes().contains(note)) {
                        book.peekNotes().add(note)
                    }
                }
            }
        }

        // 从其他目录中移除该笔记，并关联到指定目录
        private fun updateCatalog(realm: Realm, note: Note, catalogUuid: String?) {
            // Same steps as updateBook, but on Catalog's notes list.
            var needsLink = true
            note.catalogs?.forEach {
                if (it.uuid == catalogUuid) {
                    needsLink = false
                } else {
                    it.notes.remove(note)
                }
            }
            if (needsLink && catalogUuid != null) {
                val catalog = realm.where(Catalog::class.java)
                    .equalTo("uuid", catalogUuid)
                    .findFirst()
                if (catalog == null) {
                    throw Throwable("save Note [${note.uuid}] fail, catalog not found: $catalogUuid")
                } else {
                    if (!catalog.notes.contains(note)) {
                        catalog.notes.add(note)
                    }
                }
            }
        }
    }

    /**
     * Book and catalog uuids come from the first inverse link, or null when there is none. On a
     * key clash, the entries from ModelMapper win because they come second in the plus.
     */
    override fun toMap(): Map<String, Any?> {
        val params = mutableListOf<String?>()
        tags.forEach { params.add(it.uuid) }
        return mapOf(
            "book_uuid" to books?.first(null)?.uuid,
            "catalog_uuid" to catalogs?.first(null)?.uuid,
            "content" to content,
            "experience" to experience,
            "image" to image,
            "is_experience_hidden" to isExperienceHidden,
            "page" to page,
            "tags" to params
        ) + ModelMapper.toMap(this)
    }
}
