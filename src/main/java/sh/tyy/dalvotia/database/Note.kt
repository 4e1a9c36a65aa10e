package sh.tyy.dalvotia.database

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmResults

import sh.tyy.dalvotia.sync.ModelMapper
import sh.tyy.dalvotia.sync.SyncableRecord
import sh.tyy.dalvotia.sync.model.BaseSyncObject
import sh.tyy.dalvotia.sync.model.SyncNote
import sh.tyy.dalvotia.sync.model.SyncObjectConvertible

import java.util.Date

open class Note : RealmObject(), SyncableRecord {
    @j9.e_2
    @j9.i_2
    private var uuid: String = ""

    private var synced = false
    private var deleted = false

    @j9.d_2("notes")
    private var books: RealmResults<Book>? = null
    private var content: String = ""
    private var page: Int? = null
    @j9.d_2("notes")
    private var catalogs: RealmResults<Catalog>? = null
    private var experience: String = ""
    private var experienceHidden = false
    private var tags: RealmList<NoteTag> = RealmList()
    private var image: String = ""
    private var createTime: Date = Date()
    private var lastUpdateTime: Date = Date()
    private var lastSyncTime: Date? = null

    companion object Converter : SyncObjectConvertible {

        override fun <T : BaseSyncObject> saveOrUpdate(syncObj: T, realm: Realm): RealmModel? {
            if (syncObj is SyncNote) {
                val existNote = realm.where(Note::class.java)
                    .i0("uuid", syncObj.getUuid())
                    .r0() as Note?
                // 本地版本较新时不覆盖
                if (existNote == null || existNote.getLastUpdateTime().time <= syncObj.getLastUpdateTime().time) {
                    val note = existNote
                        ?: Note().apply { setUuid(syncObj.getUuid()) }
                    note.content = syncObj.getContent()
                    note.experience = syncObj.getExperience()
                    note.image = syncObj.getImage()
                    note.experienceHidden = syncObj.isExperienceHide()
                    note.page = syncObj.getPage()

                    // Either of these may throw after earlier fields were already overwritten on
                    // an existing note.
                    updateBook(realm, note, syncObj.getBookUUID())
                    updateCatalog(realm, note, syncObj.getCatalogUUID())

                    val tags = realm.where(NoteTag::class.java)
                        .X0("uuid", syncObj.getTags().toTypedArray())
                        .p0()
                    // Fewer matches than uuids sent means some tag is missing locally, so the
                    // whole save fails and names the missing uuids.
                    if (tags.size < syncObj.getTags().size) {
                        throw Throwable("save Note [${syncObj.getUuid()}] fail, tags not found: ${syncObj.getTags() - tags.map { it.getUuid() }}")
                    }
                    // Tags are replaced, not merged, and each linked tag is marked not deleted
                    // because a note refers to it.
                    note.tags.clear()
                    note.tags.addAll(tags)
                    tags.forEach {
                        it.setDeleted(false)
                    }
                    // The data came from the server, so the note counts as uploaded and keeps the
                    // server's times for later comparisons.
                    note.setUploaded(true)
                    note.setDeleted(syncObj.isDeleted())
                    note.setCreateTime(syncObj.getCreateTime())
                    note.setLastUpdateTime(syncObj.getLastUpdateTime())
                    note.setLastSyncTime(syncObj.getLastSyncTime())
                    // An existing note was found in the realm and is edited in place; only a newly
                    // built one reaches this call.
                    if (existNote == null) {
                        realm.o3(note)
                    }
                    return note
                }
                return null
            }
            return null
        }

        // 从其他书籍中移除该笔记，并关联到指定书籍
        private fun updateBook(realm: Realm, note: Note, bookUuid: String?) {
            // Every other linked book loses the note, so it ends up in at most one book. A null
            // uuid unlinks it from all books and links nothing.
            var needsLink = true
            note.getBooks()?.forEach {
                if (it.getUuid() == bookUuid) {
                    needsLink = false
                } else {
                    it.peekNotes().remove(note)
                }
            }
            if (needsLink && bookUuid != null) {
                val book = realm.where(Book::class.java)
                    .i0("uuid", bookUuid)
                    .r0() as Book?
                if (book == null) {
                    // The note has already been removed from its other books by the time this
                    // throws.
                    throw Throwable("save Note [${note.getUuid()}] fail, book not found: $bookUuid")
                } else {
                    // This check keeps the note from being listed twice in the same book.
                    if (!book.peekNotes().contains(note)) {
                        book.peekNotes().add(note)
                    }
                }
            }
        }

        // 从其他目录中移除该笔记，并关联到指定目录
        private fun updateCatalog(realm: Realm, note: Note, catalogUuid: String?) {
            // Works the same way as updateBook: a null uuid leaves the note in no catalog, and an
            // unknown uuid throws after the old links are gone.
            var needsLink = true
            note.getCatalogs()?.forEach {
                if (it.getUuid() == catalogUuid) {
                    needsLink = false
                } else {
                    it.getNotes().remove(note)
                }
            }
            if (needsLink && catalogUuid != null) {
                val catalog = realm.where(Catalog::class.java)
                    .i0("uuid", catalogUuid)
                    .r0() as Catalog?
                if (catalog == null) {
                    throw Throwable("save Note [${note.getUuid()}] fail, catalog not found: $catalogUuid")
                } else {
                    if (!catalog.getNotes().contains(note)) {
                        catalog.getNotes().add(note)
                    }
                }
            }
        }
    }

    override fun setUploaded(uploaded: Boolean) { synced = uploaded }
    override fun setDeleted(deleted: Boolean) { this.deleted = deleted }
    override fun toParams(): Map<String, Any?> {
        // Tags are sent as a list of uuids, in the order the note holds them.
        val params = mutableListOf<String?>()
        tags.forEach { params.add(it.getUuid()) }
        // On a key clash, the ModelMapper entries win because Map plus keeps the entries on the
        // right-hand side.
        return mapOf(
            "book_uuid" to (books?.z3(null) as Book?)?.getUuid(),
            "catalog_uuid" to (catalogs?.z3(null) as Catalog?)?.getUuid(),
            "content" to content,
            "experience" to experience,
            "image" to image,
            "is_experience_hidden" to experienceHidden,
            "page" to page,
            "tags" to params
        ) + ModelMapper.toMap(this)
    }

    override fun isUploaded(): Boolean = synced
    override fun setLastSyncTime(date: Date?) { lastSyncTime = date }
    override fun getLastSyncTime(): Date? = lastSyncTime
    override fun getLastUpdateTime(): Date = lastUpdateTime
    override fun setCreateTime(date: Date) { createTime = date }
    override fun setLastUpdateTime(date: Date) { lastUpdateTime = date }
    override fun isDeleted(): Boolean = deleted
    fun setUuid(value: String) { uuid = value }

    override fun getUuid(): String = uuid
    override fun getCreateTime(): Date = createTime
    fun getBooks(): RealmResults<Book>? = books
    fun setBooks(value: RealmResults<Book>?) { books = value }
    fun getContent(): String = content
    fun setContent(value: String) { content = value }
    fun getPage(): Int? = page
    fun setPage(value: Int?) { page = value }
    fun setCatalogs(value: RealmResults<Catalog>?) { catalogs = value }
    fun getExperience(): String = experience
    fun setExperience(value: String) { experience = value }
    fun isExperienceHidden(): Boolean = experienceHidden
    fun setExperienceHidden(value: Boolean) { experienceHidden = value }
    fun getTags(): RealmList<NoteTag> = tags
    fun setTags(value: RealmList<NoteTag>) { tags = value }
    fun getImage(): String = image
    fun setImage(value: String) { image = value }
    fun getCatalogs(): RealmResults<Catalog>? = catalogs
}
