/*
 * Loads the Book whose uuid matches bookUuid from the inherited realm and keeps three Realm
 * listeners on it: one on the book object, one on its sorted notes and one on its ordered
 * catalogs. Book changes reload the clock-in records and notify listener with a view model and the
 * note count. Note or catalog changes convert both result sets and pass them together to
 * dataChangedCallback. The records setter rebuilds the calendar marks behind markers, and
 * isCheckedIn matches against the same records. prepareClose must be called to detach all three
 * listeners.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.net.Uri
import io.realm.ObjectChangeSet
import io.realm.RealmResults
import io.realm.kotlin.addChangeListener
import java.text.SimpleDateFormat
import java.util.Date
import sh.tyy.dimo.exporter.ExportBookContent
import dalvotia.app.AuthorFormatter
import dalvotia.app.ImageManager
import dalvotia.app.catalogsByOrderAsc
import dalvotia.app.clockInsInRange
import sh.tyy.dalvotia.clockin.ClockInDataSource
import sh.tyy.dalvotia.clockin.ReadingStatusData
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.database.BookRepository
import sh.tyy.dalvotia.database.Catalog
import sh.tyy.dalvotia.database.Author
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.NoteMover
import sh.tyy.dalvotia.database.ReadingStatus
import dalvotia.app.notesSortedBy
import sh.tyy.dalvotia.popmenu.MenuActions
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import dalvotia.app.updateRemoteUrl
import sh.tyy.dalvotia.usercenter.UserCenterManager

class BookDetailPresenter(
    context: Context,
    val bookUuid: String,
    var listener: BookDetailListener?,
    /**
     * 数据变化时的回调。
     *
     * 参数含义：
     * - `List<NoteItem>`: 新的笔记列表（已转换为 NoteItem）
     * - `List<StatusItem>`: 新的阅读状态列表（已转换为 StatusItem）
     */
    val dataChangedCallback: (List<ListNoteViewModel>, List<ListCatalogViewModel>) -> Unit
) : MenuActions(context), ClockInDataSource {

    interface BookDetailListener {
        fun onBookChanged(book: DetailBookViewModel?, noteCount: Int)
    }

    var book: Book? = null

    /**
     * 阅读状态数据库结果集。
     * 内部使用 Realm Results 进行监听，但对外回调时传递 StatusItem 列表。
     */
    var statuses: RealmResults<Catalog>? = null

    /**
     * 笔记数据库结果集。
     * 内部使用 Realm Results 进行监听，但对外回调时传递 NoteItem 列表。
     */
    var notes: RealmResults<Note>? = null

    /**
     * Every assignment, including the ones in init and the book listener, rebuilds calendarMarks,
     * so markers never lags behind records.
     */
    override var records: List<Author> = emptyList()
        set(value) {
            field = value
            updateCalendarMarks()
        }

    /**
     * Returns the cached list and does no work per read.
     */
    override val markers: List<ReadingStatusData.DateValue>
        get() = calendarMarks

    /**
     * 阅读状态总数。
     */
    val statusCount: Int
        get() = statuses?.size ?: 0

    /**
     * 笔记总数。
     */
    val noteCount: Int
        get() = notes?.size ?: 0

    /**
     * One shared formatter serves every isCheckedIn call, and SimpleDateFormat is not thread-safe,
     * so those calls should stay on one thread.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    private var calendarMarks: List<ReadingStatusData.DateValue> = emptyList()

    /**
     * Order matters here. Records are set before any list callback runs. reloadNotes runs before
     * refreshStatuses, so its first callback carries an empty status list, and refreshStatuses
     * then fires again with both lists filled.
     */
    init {
        realm?.apply {
            book = where(Book::class.java)
                .equalTo("uuid", bookUuid)
                .findFirst()
            // On deletion the note count is forced to 0 and records are left as they were;
            // otherwise the clock-ins are reloaded before the listener sees the new state.
            book?.addChangeListener { observeBook: Book, changeSet: ObjectChangeSet? ->
                if (changeSet?.isDeleted == true) {
                    listener?.onBookChanged(observeBook.toDetailViewModel(), noteCount = 0)
                } else {
                    records = book?.clockInsInRange() ?: emptyList()
                    listener?.onBookChanged(observeBook.toDetailViewModel(), noteCount)
                }
            }
            records = book?.clockInsInRange() ?: emptyList()
            reloadNotes()
            refreshStatuses()
        }
    }

    /**
     * This is a linear scan over the currently loaded notes only, and it returns null before
     * reloadNotes has produced results.
     */
    override fun findNote(uuid: String): Note? {
        return notes?.firstOrNull { it.uuid == uuid }
    }

    fun addNote(content: String, uri: Uri?) {
        // Without a loaded book this is a silent no-op and nothing is uploaded.
        val book = book ?: return
        val newNote = Note()
        realm?.executeTransaction {
            newNote.content = content
            if (uri != null) {
                // A non-null uri sets a remote url only when isEmptyUri accepts it, using its last
                // path segment or an empty string, and otherwise leaves the image field untouched.
                // A null uri clears the image.
                if (ImageManager.isEmptyUri(uri)) {
                    newNote.updateRemoteUrl(uri.lastPathSegment ?: "", true)
                }
            } else {
                newNote.image = ""
            }
            // The statistic is reported only when moveNote says the note was attached to the book.
            val isMoved = NoteMover.moveNote(it, newNote, book, null)
            if (isMoved) {
                StatisticsTracker.reportAddNote()
            }
        }
        // This runs outside the transaction and runs even when the note was not moved.
        ImageManager.uploadAll()
    }

    fun reloadBook() {
        realm?.executeTransaction {
            book?.also { book -> BookRepository.deleteBook(it, book) }
        }
    }

    fun buildExportInfo(): ExportBookContent {
        // With no book, an empty export is returned with a count of 0 and no cover.
        val book = book ?: return ExportBookContent("", 0, "", "", "", null)
        val title = book.peekTitle() ?: ""
        val count = noteCount
        // This prefers the explicit image url and falls back to the large image.
        val coverImage = book.peekImageUrl() ?: book.peekImages()?.large
        // Null author names become empty strings before formatting, so the list keeps one entry
        // per author.
        val authorName = AuthorFormatter.formatAuthors(book.peekAuthors().map { it.name ?: "" })
        val press = book.peekPublisher() ?: ""
        val date = book.peekPublishDate() ?: ""
        return ExportBookContent(
            title,
            count,
            authorName,
            press,
            date,
            coverImage
        )
    }

    /**
     * 预计算日历标记。
     * 当 records 变化时调用。
     */
    private fun updateCalendarMarks() {
        // Records with a null name are dropped, and each remaining record becomes a marker of
        // value 1 keyed by its name.
        calendarMarks = records.mapNotNull { author: Author ->
            val name = author.name ?: return@mapNotNull null
            return@mapNotNull ReadingStatusData.DateValue(1, name)
        }
    }

    fun updateStatus(
        status: ReadingStatus,
        date: Date?
    ) {
        // Without a loaded book this is a no-op.
        val book = book ?: return
        realm?.executeTransaction {
            BookRepository.updateStatusDate(status, date, book)
        }
    }

    fun addBooksToGroup(books: List<Book>, group: BookGroup) {
        realm?.apply {
            executeTransaction { BookRepository.addBooksToGroup(it, books, group) }
        }
    }

    /**
     * 刷新阅读状态数据。
     * 获取 RealmResults 并设置监听器，然后回调 StatusItem 列表。
     */
    private fun refreshStatuses() {
        // The old results are detached first, so repeated refreshes never leave duplicate
        // callbacks firing.
        statuses?.removeAllChangeListeners()
        statuses = book?.catalogsByOrderAsc()?.findAll().also {
            // A catalog change is paired with whatever notes are loaded at that moment.
            it?.addChangeListener { catalogs ->
                // 变化通知时，将新的 RealmResults 转换为 StatusItem 列表
                dataChangedCallback(
                    notes?.map { it.toNoteItem() } ?: emptyList(),
                    catalogs.map { it.toSummary() }
                )
            }
        }
        // 初始加载时触发回调
        dataChangedCallback(
            notes?.map { it.toNoteItem() } ?: emptyList(),
            statuses?.map { it.toSummary() } ?: emptyList()
        )
    }

    /**
     * 重新加载笔记数据。
     * 笔记内容变化时的通知直接回调 NoteItem 列表。
     */
    fun reloadNotes() {
        // The sort order is read from AppSettings on each call, so calling again applies a changed
        // sort type.
        notes?.removeAllChangeListeners()
        notes = book?.notesSortedBy(AppSettings.sortType)?.findAll().also {
            it?.addChangeListener { results ->
                // 变化通知时，将新的 RealmResults 转换为 NoteItem 列表
                dataChangedCallback(
                    results.map { it.toNoteItem() },
                    statuses?.map { it.toSummary() } ?: emptyList()
                )
            }
        }
        // 初始加载时触发回调
        dataChangedCallback(
            notes?.map { it.toNoteItem() } ?: emptyList(),
            statuses?.map { it.toSummary() } ?: emptyList()
        )
    }

    companion object {
        /**
         * The when is exhaustive over ExportPlatform. PDF and EVERNOTE are always available, while
         * TXT and MARKDOWN depend on UserCenterManager.canExport.
         */
        fun isPlatformAvailable(platform: ExportPlatform): Boolean {
            return when (platform) {
                ExportPlatform.PDF -> true
                ExportPlatform.TXT -> UserCenterManager.canExport()
                ExportPlatform.MARKDOWN -> UserCenterManager.canExport()
                ExportPlatform.EVERNOTE -> true
            }
        }
    }

    /**
     * 检查指定日期是否已打卡。
     * 实现 ClockInDataSource 接口。
     *
     * @param date 要检查的日期
     * @return 如果该日期有打卡记录返回 true，否则返回 false
     */
    override fun isCheckedIn(date: Date): Boolean {
        // The date is formatted as yyyy-MM-dd and compared to each record's name, so a match
        // requires names in exactly that pattern.
        val dateStr = dateFormat.format(date)
        return records.any { dateStr == it.name }
    }

    /**
     * After this, neither listener nor dataChangedCallback receives further updates from these
     * results.
     */
    override fun prepareClose() {
        book?.removeAllChangeListeners()
        notes?.removeAllChangeListeners()
        statuses?.removeAllChangeListeners()
    }
}
