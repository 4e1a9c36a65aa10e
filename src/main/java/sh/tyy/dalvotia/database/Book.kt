/*
 * Stores a book in Realm and converts it to and from the sync format, as a SyncableRecord and a
 * BookShelfItem. Outgoing, toMap flattens the fields into a key map, turning dates into epoch
 * milliseconds and authors and tags into name lists, then merges in ModelMapper's keys. Incoming,
 * the companion's saveOrUpdate finds the local book by uuid and drops the update if the local copy
 * is newer. Otherwise it copies every field across, resolves authors and tags to existing rows by
 * name, and inserts the row only when it is new. The peek and assign methods give plain get and
 * set access to a subset of the fields.
 */
package sh.tyy.dalvotia.database

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import io.realm.annotations.Required
import io.realm.kotlin.where
import sh.tyy.dalvotia.bookshelf.BookShelfItem
import dalvotia.app.replaceClockIns
import sh.tyy.dalvotia.sync.ModelMapper
import sh.tyy.dalvotia.sync.SyncableRecord
import sh.tyy.dalvotia.sync.model.BaseSyncObject
import sh.tyy.dalvotia.sync.model.SyncBook
import sh.tyy.dalvotia.sync.model.SyncObjectConvertible
import java.util.Date

open class Book: RealmObject(), SyncableRecord, BookShelfItem {
    /**
     * Primary key used by saveOrUpdate to match incoming sync objects; it is set only once, when
     * the row is first created.
     */
    @PrimaryKey
    @Required
    override var uuid: String = ""
    var bookId: String = ""
    var url: String? = null
    var imageUrl: String? = null
    var images: BookImage? = null
    var subtitle: String? = null
    var pages: String? = null
    var catalog: String? = null
    var title: String? = null
    var alt: String? = null
    var altTitle: String? = null
    var authorIntro: String? = null
    var publisher: String? = null
    var publishDate: String? = null
    var originTitle: String? = null
    var summary: String? = null
    var binding: String? = null
    var authors: RealmList<BookAuthors> = RealmList()
    var tags: RealmList<Tag> = RealmList()
    var catalogs: RealmList<Catalog> = RealmList()

    /**
     * Defaults to the moment the object is built; saveOrUpdate overwrites it with the server's
     * value.
     */
    override var createTime: Date = Date()
    var rank: Int = 0
    
    var deletedDate: Date? = null
    var readingPlanStartTime: Date? = null
    var readingPlanEndTime: Date? = null
    var wantDate: Date? = null
    var updateWantDate: Date? = null
    var readingDate: Date? = null
    var updateReadingDate: Date? = null
    var readDate: Date? = null
    var updateReadDate: Date? = null
    
    var readingClockInItems = RealmList<Author>()
    
    override var lastUpdateTime: Date = Date()
    override var lastSyncTime: Date? = null
    /**
     * Stored under the column name "uploaded" rather than the Kotlin property name.
     */
    @RealmField("uploaded")
    override var isUploaded: Boolean = false
    override var isDeleted: Boolean = false
    var notes = RealmList<Note>()
    
    override var orderNumber: Int = 0
    
    /**
     * Filled in by Realm with every BookGroup whose books list contains this book; it holds
     * results only on managed objects.
     */
    @LinkingObjects("books")
    val books: RealmResults<BookGroup>? = null

    fun peekTitle() = title
    fun peekImageUrl() = imageUrl
    fun peekImages() = images
    fun peekPublisher() = publisher
    fun peekPublishDate() = publishDate
    fun peekAuthors() = authors
    fun peekTags() = tags
    fun peekNotes() = notes
    fun peekBooks() = books
    fun peekClockInItems() = catalogs
    fun peekShelfEntries() = readingClockInItems
    fun peekReadingPlanStartTime() = readingPlanStartTime
    fun peekReadingPlanEndTime() = readingPlanEndTime
    fun assignTitle(value: String?) { title = value }
    fun assignImageUrl(value: String?) { imageUrl = value }
    fun assignImages(value: BookImage?) { images = value }
    fun assignPublisher(value: String?) { publisher = value }
    fun assignPublishDate(value: String?) { publishDate = value }
    fun assignWantDate(value: Date?) { wantDate = value }
    fun assignUpdateWantDate(value: Date?) { updateWantDate = value }
    fun assignReadingDate(value: Date?) { readingDate = value }
    fun assignUpdateReadingDate(value: Date?) { updateReadingDate = value }
    fun assignReadDate(value: Date?) { readDate = value }
    fun assignUpdateReadDate(value: Date?) { updateReadDate = value }
    fun assignReadingPlanStartTime(value: Date?) { readingPlanStartTime = value }
    fun assignReadingPlanEndTime(value: Date?) { readingPlanEndTime = value }

    /**
     * Dates are sent as epoch milliseconds or null; a null author name becomes "", so an author
     * list of [null, "A"] is sent as ["", "A"].
     */
    override fun toMap(): Map<String, Any?> {
        val authorsMap = authors.map { it.name ?: "" }
        val tagsMap = tags.map { it.name }
        
        var map: MutableMap<String, Any?> = mutableMapOf(
            "d_id" to bookId,
            "url" to url,
            "image_url" to imageUrl,
            "images" to images?.let { img -> mapOf("small" to img.small, "large" to img.large, "medium" to img.medium) },
            "subtitle" to subtitle,
            "pages" to pages,
            "catalog" to catalog,
            "title" to title,
            "alt" to alt,
            "alt_title" to altTitle,
            "author_intro" to authorIntro,
            "publisher" to publisher,
            "publish_date" to publishDate,
            "origin_title" to originTitle,
            "summary" to summary,
            "binding" to binding,
            "want_date" to wantDate?.time,
            "update_want_date" to updateWantDate?.time,
            "reading_date" to readingDate?.time,
            "update_reading_date" to updateReadingDate?.time,
            "read_date" to readDate?.time,
            "update_read_date" to updateReadDate?.time,
            "order_num" to orderNumber,
            "authors" to authorsMap,
            "tags" to tagsMap,
            "reading_plan_start_time" to readingPlanStartTime?.time,
            "reading_plan_end_time" to readingPlanEndTime?.time
        )
        
        // Applied last, so any key that ModelMapper also produces replaces the value set above.
        map.putAll(ModelMapper.toMap(this))
        return map
    }

    companion object : SyncObjectConvertible {
        /**
         * Returns null when syncObj is not a SyncBook or when the local copy is newer; otherwise
         * it returns the updated or newly inserted book. It changes managed objects and calls
         * insert and copyToRealm, so it must run inside a Realm write transaction.
         */
        override fun <T: BaseSyncObject> saveOrUpdate(syncObj: T, realm: Realm): RealmModel? {
            val syncBook = syncObj as? SyncBook ?: return null
            
            val existing = realm.where<Book>().equalTo("uuid", syncBook.uuid).findFirst()
            if (existing != null) {
                // Keep the local record if it is newer than the incoming one
                if (existing.lastUpdateTime.time > syncBook.lastUpdateTime.time) {
                    // The comparison is strict, so equal timestamps still apply the incoming data:
                    // a local value of 5000 against an incoming 5000 overwrites the row, while a
                    // local 6000 against an incoming 5000 keeps it.
                    return null
                }
            }

            val isNew = existing == null
            val record = existing ?: Book()
            
            if (isNew) {
                // Realm does not allow the primary key of a managed object to change, so uuid is
                // written only on the fresh unmanaged instance.
                record.uuid = syncBook.uuid
            }
            
            record.bookId = syncBook.id
            record.url = syncBook.url
            record.imageUrl = syncBook.imageURL
            
            // copyToRealm returns the stored instance, so the book links to the persisted
            // image rather than the unmanaged copy.
            record.images = syncBook.images?.let { SyncBookImage -> 
                val bookImage = BookImage.fromSyncBookImage(SyncBookImage)
                realm.copyToRealm(bookImage)
            }
            
            record.subtitle = syncBook.subtitle
            record.pages = syncBook.pages
            record.catalog = syncBook.catalog
            record.title = syncBook.title
            record.alt = syncBook.alt
            record.altTitle = syncBook.altTitle
            record.authorIntro = syncBook.authorIntro
            record.publisher = syncBook.publisher
            record.publishDate = syncBook.publishDate
            record.originTitle = syncBook.originTitle
            record.summary = syncBook.summary
            record.binding = syncBook.binding
            
            // The list is rebuilt from scratch, so the incoming order replaces the local one and
            // authors missing from the sync data are unlinked.
            record.authors.clear()
            syncBook.authors.forEach { authorName ->
                val found = realm.where<BookAuthors>().equalTo("name", authorName).findFirst()
                if (found != null) {
                    record.authors.add(found)
                } else {
                    val newAuthor = BookAuthors()
                    newAuthor.name = authorName
                    record.authors.add(newAuthor)
                }
            }
            
            // Rebuilt in the same way as the authors, from the incoming tag titles.
            record.tags.clear()
            syncBook.tags.forEach { tagTitle ->
                val foundTag = realm.where<Tag>().equalTo("comment", tagTitle).findFirst()
                if (foundTag != null) {
                    record.tags.add(foundTag)
                } else {
                    val newTag = Tag()
                    newTag.name = tagTitle
                    newTag.comment = tagTitle
                    record.tags.add(newTag)
                }
            }
            
            record.wantDate = syncBook.wantDate
            record.updateWantDate = syncBook.updateWantDate
            record.readingDate = syncBook.readingDate
            record.updateReadingDate = syncBook.updateReadingDate
            record.readDate = syncBook.readDate
            record.updateReadDate = syncBook.updateReadDate
            
            record.orderNumber = syncBook.orderNumber
            
            record.replaceClockIns(syncBook.clockInItems)
            
            record.readingPlanStartTime = syncBook.readingPlanStartTime
            record.readingPlanEndTime = syncBook.readingPlanEndTime
            // The data has just come from the sync source, so it is marked as already uploaded and
            // will not be sent back as a local change.
            record.isUploaded = true
            record.isDeleted = syncBook.isDeleted
            
            // Timestamps come from the incoming record, so the next call compares against the
            // server's lastUpdateTime rather than the local time.
            record.createTime = syncBook.createTime
            record.lastUpdateTime = syncBook.lastUpdateTime
            record.lastSyncTime = syncBook.lastSyncTime
            
            if (isNew) {
                // An existing row is already managed, so the assignments above were written
                // straight to the database; only a new book needs inserting.
                realm.insert(record)
            }
            
            return record
        }
    }
}
