/*
 * Holds a note being edited: the note loaded by uuid or created new, the book and catalog it will
 * be filed under, and its cover image. The constructor queries non-deleted books, subscribes to
 * their changes, picks the book through loadBook and derives the image. The ImageListener is
 * notified on every image change. save checks for a book, validates the input, writes the note
 * inside a Realm transaction and then calls ImageManager.uploadAll. prepareClose removes the
 * book-list listeners added in the constructor.
 */
package dalvotia.app

import android.content.Context
import android.net.Uri
import image.CoverSource
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults
import java.io.File
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookQueries
import sh.tyy.dalvotia.database.Catalog
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.NoteMover
import sh.tyy.dalvotia.note.editor.NoteEditorActivity
import sh.tyy.dalvotia.note.editor.isEmpty
import sh.tyy.dalvotia.sync.filterNotDeleted
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import validation.NoteValidator
import validation.ValidationResult

class NoteEditorModel(
    context: Context,
    noteUUID: String?,
    bookTarget: NoteEditorActivity.BookTarget? = null,
    noteContent: String? = null,
    image: Image?,
    private val listener: ImageListener? = null
) : DatabaseProvider(context) {

    /**
     * Live query of non-deleted books. Its change listener fills in a book when none has been
     * chosen.
     */
    val books: RealmResults<Book>?

    var book: Book? = null
        private set

    var page: Catalog? = null
        private set

    var image: CoverSource? = null
        /**
         * Runs on every assignment, including null from clearImage, so the listener always sees
         * the current image.
         */
        private set(value) {
            field = value
            listener?.onImageChanged(value)
        }

    lateinit var note: Note

    /**
     * On save, this decides whether the experience is hidden, because saveNote stores its
     * negation.
     */
    var isExperienceFilled: Boolean = false

    interface ImageListener {
        fun onImageChanged(image: CoverSource?)
    }

    init {
        books = realm?.where(Book::class.java)?.filterNotDeleted()?.findAll()
        books?.addChangeListener(OrderedRealmCollectionChangeListener { results, changeSet ->
            onChange(results, changeSet)
        })

        if (noteUUID != null) {
            val existing = realm?.where(Note::class.java)?.equalTo("uuid", noteUUID)?.findFirst()
            // An unknown uuid yields a new, empty Note rather than a failure.
            note = existing ?: Note()
        } else {
            note = Note()
        }

        if (!noteContent.isNullOrEmpty()) {
            note.content = noteContent
        }

        loadBook(bookTarget)
        // True only when the experience is both shown and non-empty. For example, a hidden
        // experience that has text gives false.
        isExperienceFilled = !note.isExperienceHidden && note.experience.isNotEmpty()

        // The listener is a constructor property, so it is already set and is notified during
        // construction. A given Image with a null file leaves image null.
        if (image == null) {
            // Without an Image argument, the note's stored image string, if there is one, is
            // parsed as a uri.
            this.image = if (note.image.isNotEmpty()) CoverSource(uri = Uri.parse(note.image)) else null
        } else {
            val file = image.imageFile
            if (file != null) {
                this.image = CoverSource(file)
            }
        }
    }

    // Falls back to the first available book once the book list is loaded.
    private fun onChange(results: RealmResults<Book>, changeSet: OrderedCollectionChangeSet) {
        // Acts only while no book is chosen, so a book that is already selected is not replaced.
        // page is cleared because the fallback book is picked without a catalog.
        if (book == null && (books?.size ?: 0) > 0) {
            book = books?.first(null)
            page = null
        }
    }

    fun hasBook(): Boolean {
        return book != null
    }

    fun hasChanges(content: String, experience: String, page: Int?, imageURL: Uri?): Boolean {
        // A null imageURL is compared as the empty string against note.image, so a note without an
        // image and a null uri count as unchanged.
        if (note.content == content && note.experience == experience && note.page == page &&
            note.image == (imageURL?.toString() ?: "")
        )
            return false
        return true
    }

    fun save(content: String, experience: String, page: Int?, imageURL: Uri?): ValidationResult? {
        // Without a book, nothing is validated or written.
        val book = book ?: return ValidationResult.NO_BOOK

        val validation = NoteValidator.validate(content, experience, imageURL)
        if (validation != null) {
            return validation
        }

        realm?.executeTransaction { realm -> saveNote(content, experience, page, imageURL, book, realm) }
        // Called after executeTransaction has returned.
        ImageManager.uploadAll()
        return null
    }

    private fun saveNote(content: String, experience: String, page: Int?, uri: Uri?, book: Book, realm: Realm) {
        note.content = content
        note.experience = experience
        note.page = page
        // Ties the stored hidden flag to isExperienceFilled rather than to whether the experience
        // text is empty.
        note.isExperienceHidden = !isExperienceFilled

        // A uri accepted by ImageManager.isEmptyUri updates the remote url from its last path
        // segment. Other uris leave note.image as it is, and a null uri clears it.
        if (uri != null) {
            if (ImageManager.isEmptyUri(uri)) {
                note.updateRemoteUrl(uri.lastPathSegment ?: "", true)
            }
        } else {
            note.image = ""
        }

        // The add-note statistic is reported only when moveNote returns true.
        if (NoteMover.moveNote(realm, note, book, this.page)) {
            StatisticsTracker.reportAddNote()
        }
    }

    fun setImageFile(imageFile: File?) {
        image = CoverSource(imageFile)
    }

    fun selectBook(target: NoteEditorActivity.BookTarget?) {
        if (target == null)
            return

        // An unknown uuid leaves both book and page unchanged. With a catalog uuid, page is kept
        // only if that catalog belongs to the book and is not deleted.
        val book = realm?.where(Book::class.java)?.equalTo("uuid", target.bookUUID)?.findFirst()
        if (book != null) {
            this.book = book
            val catalogUuid = target.catalogUUID
            page = if (catalogUuid != null) {
                book.catalogs.firstOrNull { it.uuid == catalogUuid && !it.isDeleted }
            } else {
                null
            }
        }
    }

    override fun prepareClose() {
        // Detaches the listener added in init, so onChange no longer fires.
        books?.removeAllChangeListeners()
    }

    fun clearImage() {
        image = null
    }

    /**
     * For a non-empty target, the order is: the catalog's first book, with that catalog as page;
     * then the book by uuid; then the note's first non-deleted book. Otherwise the note's own book
     * and catalog are used, falling back to the last updated book.
     */
    private fun loadBook(target: NoteEditorActivity.BookTarget?) {
        if (target != null && !target.isEmpty()) {
            val catalogUuid = target.catalogUUID
            if (catalogUuid != null) {
                val catalog = realm?.where(Catalog::class.java)?.equalTo("uuid", catalogUuid)?.findFirst()
                val book = catalog?.books?.firstOrNull()
                if (book != null) {
                    page = catalog
                    this.book = book
                    return
                }
            }

            val book = realm?.where(Book::class.java)?.equalTo("uuid", target.bookUUID)?.findFirst()
            if (book != null) {
                this.book = book
                page = null
                return
            }

            this.book = note.books?.firstOrNull { !it.isDeleted }
            page = null
            return
        }

        book = note.books?.first(null)
        val catalog = note.catalogs?.first(null)
        val catalogBookUuid = catalog?.books?.first(null)?.uuid
        // The note's catalog is only kept when it belongs to the note's book.
        if (catalogBookUuid == book?.uuid) {
            // If the note has no book and the catalog has no books, both sides are null and the
            // catalog is still assigned.
            page = catalog
        }

        if (book == null) {
            val realm = realm
            if (realm != null) {
                book = BookQueries.lastUpdatedBook(realm)
            }
        }
    }

    /**
     * Wraps an optional file. Equality and hash depend only on the file, and withFile returns a
     * new instance instead of changing this one.
     */
    class Image(val imageFile: File?) {

        operator fun component1(): File? = imageFile

        fun withFile(file: File?): Image {
            return Image(file)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Image) return false
            return imageFile == other.imageFile
        }

        override fun hashCode(): Int = imageFile?.hashCode() ?: 0

        override fun toString(): String = "Image(file=$imageFile)"
    }
}
