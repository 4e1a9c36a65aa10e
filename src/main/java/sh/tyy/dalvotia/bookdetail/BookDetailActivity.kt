/*
 * Drives the screen for one book. onCreate wires the header, the notes page, the catalog list, the
 * note pop menu, the export popup and the clipboard bar, mostly with this activity as their
 * listener or data source. A presenter built in onStart delivers notes and catalogs through its
 * callback, which fills both adapters and the header's note count. Its book, markers and records
 * reach the header through refreshHeader. Note actions, segment switches and reading status edits
 * come back here and go to the presenter or BookDetailPopMenuHelper. Export checks the platform
 * and shows a progress hud, and the exporters ask this activity for the book, its notes and their
 * images.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.build.PopMenuWindow
import app.build.VerticalGravity
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.DialogStyleFactory
import dalvotia.app.ImageOverlayView
import dalvotia.app.R
import dalvotia.app.SortOrder
import dalvotia.app.parseImageUri
import dalvotia.app.toBookDates
import java.io.File
import java.util.Date
import sh.tyy.dalvotia.alertdialog.showExportLockAlert
import sh.tyy.dalvotia.catalog.CatalogActions
import sh.tyy.dalvotia.clipboard.ClipboardContainerView
import sh.tyy.dalvotia.clipboard.ClipboardMonitor
import sh.tyy.dalvotia.clockin.ClockInHelper
import sh.tyy.dalvotia.clockin.ReadingStatusData
import sh.tyy.dalvotia.database.BookReadingStatus
import sh.tyy.dalvotia.database.DatabaseActivity
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.ReadingStatus
import sh.tyy.dalvotia.editor.BookEditorActivity
import sh.tyy.dalvotia.note.NoteImageSaver
import sh.tyy.dalvotia.note.editor.NoteEditorActivity
import sh.tyy.dalvotia.product.ProductLauncher
import sh.tyy.dalvotia.reading.plan.ReadingPlanContainerActivity
import sh.tyy.dalvotia.reading.plan.ReadingPlanContainerSegmentView
import sh.tyy.dalvotia.settings.InvitationWebActivity
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dimo.exporter.EvernoteExporter
import sh.tyy.dimo.exporter.ExportBookContent
import sh.tyy.dimo.exporter.ExportNoteContent
import sh.tyy.dimo.exporter.MarkdownExporter
import sh.tyy.dimo.exporter.NoteExporter
import sh.tyy.dimo.exporter.PDFMaker
import sh.tyy.dimo.exporter.TxtExporter

/**
 * One book: the header (cover, reading status, clock-in, reading record), its notes or its
 * catalogs, and the menu (new note, export, edit, delete). The book's uuid comes in the "uuid"
 * extra. The presenter is built on every onStart, as DatabaseActivity drops it on stop.
 */
class BookDetailActivity : DatabaseActivity<BookDetailPresenter>(),
    BookDetailPresenter.BookDetailListener, BookDetailHeaderView.HeaderListener,
    BookDetailHeaderView.HeaderDataSource, BookDetailSegmentView.SegmentListener,
    BookDetailReadingStatusView.ReadingStatusListener, NoteAdapter.ItemClickListener,
    CatalogAdapter.OnItemClickListener, BookDetailViewHolder.BookDetailListener,
    ExportPopup.PopupListener, NoteExporter.ExportDataSource, ImageOverlayView.NoteActionListener {

    companion object {
        /**
         * Key of the intent extra carrying the book's uuid; onCreate reads it once into bookUUID,
         * which every later call uses.
         */
        const val EXTRA_BOOK_UUID = "uuid"
    }

    lateinit var noteAdapter: NoteAdapter
    lateinit var catalogAdapter: CatalogAdapter
    /**
     * uuid of the note whose more menu was opened last. The menu's item handler reads this field
     * when an item is tapped, so it acts on the latest onMoreClicked target.
     */
    var noteMenuTargetUUID: String = ""

    private lateinit var bookUUID: String
    private lateinit var headerView: BookDetailHeaderView
    private lateinit var notesPage: View
    private lateinit var catalogList: RecyclerView
    private lateinit var notePopMenu: PopMenuWindow
    private lateinit var exportPopup: ExportPopup
    private lateinit var clipboardView: ClipboardContainerView
    private lateinit var noteImageSaver: NoteImageSaver
    /**
     * Refreshed by refreshHeader and handed to the header by getBook; null until the presenter has
     * a book.
     */
    private var bookModel: DetailBookViewModel? = null
    /** Picasso holds targets weakly; the export's image loads are kept here until they finish. */
    private val imageTargets = mutableSetOf<Target>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_detail)
        setupToolbar(findViewById<Toolbar>(R.id.navigation_bar))
        bookUUID = intent.getStringExtra(EXTRA_BOOK_UUID) ?: ""
        noteImageSaver = NoteImageSaver(this)

        headerView = findViewById(R.id.header_view)
        headerView.setBookDetailHeaderListener(this)
        headerView.setDataSource(this)
        headerView.setSegmentListener(this)
        headerView.setReadingStatusListener(this)

        noteAdapter = NoteAdapter(true, this, this)
        notesPage = findViewById(R.id.notes_page)
        BookDetailViewHolder(this, notesPage).apply {
            setAdapter(noteAdapter)
            setListener(this@BookDetailActivity)
            // The empty view shows when the note list check reports no notes.
            bindEmptyView { !NotEmptyNoteListCheck(this@BookDetailActivity).invoke() }
        }

        // The catalog toolbar's create and edit actions both act on this book through
        // CatalogActions.
        catalogAdapter = CatalogAdapter(this, object : CatalogListToolBar.ToolBarListener {
            override fun onCreate() = CatalogActions.createCatalog(this@BookDetailActivity, bookUUID)
            override fun onEdit() = CatalogActions.openCatalogManager(this@BookDetailActivity, bookUUID)
        })
        catalogAdapter.setOnItemClickListener(this)
        catalogList = findViewById(R.id.catalog_recycler_view)
        catalogList.layoutManager = LinearLayoutManager(this)
        catalogList.adapter = catalogAdapter

        notePopMenu = PopMenuWindow(this)
        exportPopup = ExportPopup(this)
        exportPopup.setListener(this)

        clipboardView = findViewById(R.id.clipboard_view)
        clipboardView.setClipboardListener(ClipboardImportListener(clipboardView, this))
        // Shows the segment the header starts with, so the notes page and catalog list match the
        // segment control before any change.
        showSegment(headerView.getSelected())
    }

    override fun onStart() {
        super.onStart()
        // The callback replaces both adapters' contents whenever the presenter delivers data, and
        // the header's note count follows notes.size.
        presenter = BookDetailPresenter(this, bookUUID, this) { notes, catalogs ->
            noteAdapter.setNotes(notes)
            catalogAdapter.catalogs = catalogs
            headerView.setNoteCount(notes.size)
        }
        // The header is bound as soon as the presenter exists rather than waiting for
        // onBookChanged.
        refreshHeader()
        // A clip copied elsewhere is offered once as a new note of this book.
        val monitor = ClipboardMonitor.instance
        if (monitor.hasPendingContent()) {
            clipboardView.setContent(monitor.getCurrentText())
            clipboardView.show(false)
        }
    }

    private fun refreshHeader() {
        // Before onStart has built a presenter this returns, and the header keeps what it showed.
        val presenter = presenter ?: return
        // A missing book leaves bookModel and the title null.
        bookModel = presenter.book?.toDetailViewModel()
        title = bookModel?.title
        headerView.bindBookInfo()
        // Pairs the presenter's markers with the dates derived from the book, the same dates
        // getReadingRecord returns.
        headerView.setReadingStatusData(ReadingStatusData(presenter.markers, getReadingRecord()))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_book_detail, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_new_note -> startActivity(
                NoteEditorActivity.IntentHelper.EditorIntentBuilder(this).setBookUuid(bookUUID).buildIntent()
            )
            R.id.menu_export -> {
                // The popup opens on the saved sort order; onSortChanged stores a new choice and
                // reloads the notes.
                exportPopup.sortOrder = AppSettings.sortType
                // Every platform's icon is refreshed on each opening to show whether
                // isPlatformAvailable allows it. A locked platform can still be tapped, and
                // onExport then shows the lock alert.
                ExportPlatform.values().forEach {
                    exportPopup.updatePlatformIcon(it, BookDetailPresenter.isPlatformAvailable(it))
                }
                // The note count falls back to 0 when there is no presenter.
                exportPopup.show(findViewById(R.id.root_view), window, presenter?.noteCount ?: 0)
            }
            R.id.menu_edit_book -> startActivity(
                Intent(this, BookEditorActivity::class.java).putExtra(BookEditorActivity.EXTRA_BOOK_UUID, bookUUID)
            )
            // The positive button carries the cancel label and does nothing. The confirming action
            // sits on the negative button.
            R.id.menu_delete_book -> DialogStyleFactory.createBuilder(this)
                .setMessage(getString(R.string.delete_book_alert))
                .setPositiveButton(getString(R.string.cancel)) { _, _ -> }
                .setNegativeButton(getString(R.string.delete_this_book_confirm)) { _, _ ->
                    presenter?.reloadBook()
                    finish()
                }
                .create().show()
            else -> return super.onOptionsItemSelected(item)
        }
        // Handled items return true; other ids go to the superclass and return its answer.
        return true
    }

    // BookDetailPresenter.BookDetailListener

    override fun onBookChanged(book: DetailBookViewModel?, noteCount: Int) {
        // Both arguments are ignored: refreshHeader reads the book again from the presenter.
        refreshHeader()
    }

    // HeaderDataSource

    override fun getBookUuid(): String? = bookUUID

    /**
     * Derived from the presenter's book; null while there is no presenter or no book.
     */
    override fun getReadingRecord(): BookReadingStatus? = presenter?.book?.toBookDates()

    override fun getBook(): DetailBookViewModel? = bookModel

    /**
     * One day per record the presenter holds, and 0 without a presenter.
     */
    override fun getReadingDays(): Int = presenter?.records?.size ?: 0

    override fun setReadingStatus(status: ReadingStatus, date: Date?) {
        presenter?.updateStatus(status, date)
    }

    /**
     * Comparing with true turns a missing presenter into false.
     */
    override fun isClockedIn(date: Date): Boolean = presenter?.isCheckedIn(date) == true

    override fun getReadingPlanRange(): Pair<Date?, Date?> {
        val book = presenter?.book
        // Either end is null when there is no presenter or no book.
        return Pair(book?.peekReadingPlanStartTime(), book?.peekReadingPlanEndTime())
    }

    // HeaderListener

    override fun onLoginRequired() {
        startActivity(Intent(this, sh.tyy.dalvotia.usercenter.LoginActivity::class.java))
    }

    override fun onClockInChanged(uuid: String, clockIn: Boolean, callback: (Boolean) -> Unit) {
        // Always uses the current date. The header's callback is passed on unchanged to
        // ClockInHelper.
        ClockInHelper.clockIn(uuid, clockIn, Date(), this, callback)
    }

    override fun onColorExtracted(gradientDrawable: GradientDrawable) {
        // The whole header takes the gradient the header view hands back.
        headerView.background = gradientDrawable
    }

    override fun onClickReadingPlan() = openReadingPlan(ReadingPlanContainerSegmentView.Segment.PLAN)

    override fun onClickClockInChart() = openReadingPlan(ReadingPlanContainerSegmentView.Segment.HISTORY)

    /**
     * Both entry points open the same screen. They differ only in the segment's rawValue sent as
     * EXTRA_SELECTED_TAB.
     */
    private fun openReadingPlan(segment: ReadingPlanContainerSegmentView.Segment) {
        startActivity(Intent(this, ReadingPlanContainerActivity::class.java).apply {
            putExtra(ReadingPlanContainerActivity.EXTRA_BOOK_UUID, bookUUID)
            putExtra(ReadingPlanContainerActivity.EXTRA_SELECTED_TAB, segment.rawValue)
        })
    }

    // Reading status

    override fun onStatusChanged(record: BookDetailReadingStatusView.Data) {
        presenter?.updateStatus(record.status, record.date)
    }

    override fun onStatusCleared() {
        // Does nothing when the book has no latest status. Otherwise, once the delete dialog is
        // confirmed, that status is written again with a null date.
        val status = getReadingRecord()?.latestStatusDate?.first ?: return
        BookDialogs.showDeleteDialog(this) { presenter?.updateStatus(status, null) }
    }

    // Segments: the notes page or the catalog list

    override fun onSegmentChanged(previous: BookDetailSegmentView.Segment?, current: BookDetailSegmentView.Segment) {
        showSegment(current)
    }

    private fun showSegment(segment: BookDetailSegmentView.Segment) {
        // NOTE shows only the notes page and CATALOG only the catalog list.
        notesPage.visibility = if (segment == BookDetailSegmentView.Segment.NOTE) View.VISIBLE else View.GONE
        catalogList.visibility = if (segment == BookDetailSegmentView.Segment.CATALOG) View.VISIBLE else View.GONE
        findViewById<View>(R.id.catalog_empty_view).visibility =
            if (segment == BookDetailSegmentView.Segment.CATALOG && NotEmptyCatalogCheck(this).invoke()) View.VISIBLE else View.GONE
    }

    override fun onSearchClicked() {
        startActivity(Intent(this, BookDetailSearchActivity::class.java)
            .putExtra(BookDetailSearchActivity.EXTRA_BOOK_UUID, bookUUID))
    }

    // Notes

    override fun onNoteClicked(view: View, position: Int, x: Int, y: Int) {
        // A tap while the note menu is open only closes it, so that tap does not also open a note.
        if (notePopMenu.isShowing()) {
            notePopMenu.dismiss()
            return
        }
        // A position outside the presenter's notes, or a missing presenter, is ignored.
        val note = presenter?.notes?.getOrNull(position) ?: return
        BookDetailPopMenuHelper.openNoteDetailInBook(this, bookUUID, note.uuid)
    }

    override fun onShare(uuid: String) {
        // When the presenter gives no share data, no share sheet opens.
        presenter?.loadShareData(uuid)?.let { BookDetailPopMenuHelper.shareCardContent(this, it) }
    }

    override fun onMoreClicked(view: View, uuid: String) {
        noteMenuTargetUUID = uuid
        // The items depend on the note found, and a note that is not found is passed on as null.
        notePopMenu.setMenus(listOf(BookDetailPopMenuHelper.getPopMenuItems(presenter?.findNote(uuid), this)))
        notePopMenu.setOnItemClickListener { item ->
            when (item.menuID) {
                BookDetailPopMenuHelper.MenuAction.EDIT.value ->
                    BookDetailPopMenuHelper.openNoteEditor(this, noteMenuTargetUUID)
                BookDetailPopMenuHelper.MenuAction.COPY.value ->
                    presenter?.findNote(noteMenuTargetUUID)?.let {
                        BookDetailPopMenuHelper.showCopyMenu(this, it, MenuTextCallback(this))
                    }
                BookDetailPopMenuHelper.MenuAction.DOWNLOAD.value -> saveNoteImage(noteMenuTargetUUID)
                BookDetailPopMenuHelper.MenuAction.DELETE.value ->
                    BookDetailPopMenuHelper.showDeleteConfirm(this, MenuDeleteAction(this), NoOpMenuAction)
            }
            // The menu closes after any item, including ids that match no action.
            notePopMenu.dismiss()
        }
        // The more button toggles: a tap while the menu is open closes it instead of reopening it.
        if (notePopMenu.isShowing()) notePopMenu.dismiss()
        else notePopMenu.showAtAnchorSimple(view, 0, VerticalGravity.BOTTOM)
    }

    override fun onImageClicked(noteUuid: String, uri: Uri) {
        val note = presenter?.findNote(noteUuid) ?: return
        BookDetailPopMenuHelper.showImageViewer(
            this, note, uri,
            onClickDeleteNotes = { presenter?.deleteNote(noteUuid) },
            onClickSaveImage = { saveNoteImage(noteUuid) },
            listener = this
        )
    }

    /**
     * Stops without a message when the note is gone or its image field has no parsable uri.
     */
    private fun saveNoteImage(uuid: String) {
        val note = presenter?.findNote(uuid) ?: return
        val uri = Note.parseImageUri(note.image) ?: return
        noteImageSaver.saveImage(this, uri)
    }

    override fun onLoadingChanged(isScrolledDown: Boolean) {
        // Only a scroll reported as downward closes an open note menu.
        if (isScrolledDown && notePopMenu.isShowing()) notePopMenu.dismiss()
    }

    override fun onScrollIdle() {}

    // Catalogs: a catalog's notes open in the note pages

    override fun onItemClick(view: View, position: Int) {
        // A catalog opens at its first note that is not deleted; a catalog with none does nothing.
        val catalog = presenter?.statuses?.getOrNull(position) ?: return
        val first = catalog.notes.firstOrNull { !it.isDeleted } ?: return
        BookDetailPopMenuHelper.openNoteDetailInCatalog(this, catalog.uuid, first.uuid)
    }

    // Export

    override fun onDismiss() {}

    override fun onExport(platform: ExportPlatform) {
        exportPopup.dismiss()
        // A locked platform shows the lock alert instead. Confirm opens the product screen, and
        // invite reports the event and then opens the invitation page.
        if (!BookDetailPresenter.isPlatformAvailable(platform)) {
            DialogStyleFactory.showExportLockAlert(this, platform, NoOpAction,
                onConfirm = { ProductLauncher.start(this, isPresent = true) },
                onInvite = {
                    StatisticsTracker.reportIntoInvitation()
                    startActivity(Intent(this, InvitationWebActivity::class.java))
                })
            return
        }
        // Only available platforms reach InvokeBookAction.
        InvokeBookAction(this, platform).invoke()
    }

    override fun onSettings() {}

    override fun onSortChanged(sortOrder: SortOrder) {
        // The choice is stored in AppSettings, so the next export popup opens on it.
        AppSettings.sortType = sortOrder
        presenter?.reloadNotes()
    }

    fun startExport(platform: ExportPlatform) {
        // Without a presenter, no hud appears and nothing is exported.
        val presenter = presenter ?: return
        val hud = DimoLogoView.createHudDialog(this)
        hud.show()
        // Each exporter's callback receives this lambda, which closes the hud.
        val onFinished = { hud.dismiss() }
        when (platform) {
            ExportPlatform.PDF -> PDFMaker(this, this).make(PdfExportCallback(onFinished, this))
            ExportPlatform.TXT -> TxtExporter(this, this).export(TextExportCallback(onFinished, this))
            ExportPlatform.MARKDOWN -> MarkdownExporter(this, this).export(MarkdownExportCallback(onFinished, this))
            // Evernote is the only platform that also receives the export info built by the
            // presenter.
            ExportPlatform.EVERNOTE -> EvernoteExporter(this, this)
                .export(EvernoteExportCallback(onFinished, this, presenter.buildExportInfo()))
        }
    }

    fun shareFileWithType(path: String, type: String) {
        // The authority is the package name plus ".fileprovider", and FileProvider only resolves
        // it if a provider with that authority is declared. The file goes out as a content uri,
        // and the receiving app is granted read access.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", File(path))
        val intent = Intent(Intent.ACTION_SEND)
            .setType(type)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A null title leaves the chooser's title to the system.
        startActivity(Intent.createChooser(intent, null))
    }

    /**
     * Without a presenter, the exporter receives a book with empty fields and a count of 0.
     */
    override fun getBook(maker: NoteExporter): ExportBookContent =
        presenter?.buildExportInfo() ?: ExportBookContent("", 0, "", "", "", null)

    override fun getNoteCount(maker: NoteExporter): Int = presenter?.noteCount ?: 0

    override fun getNote(maker: NoteExporter, index: Int): ExportNoteContent {
        // index runs from 0 below getNoteCount. The presenter and its notes must exist while an
        // export asks for notes.
        val note = presenter!!.notes!![index]
        // A hidden experience is exported as empty text rather than dropped from the note.
        val experience = if (note.isExperienceHidden) "" else note.experience
        return ExportNoteContent(note.content, experience, note.page, note.createTime,
            Note.parseImageUri(note.image)?.toString())
    }

    override fun loadBookCover(maker: NoteExporter, book: ExportBookContent, completion: (android.graphics.Bitmap?, Throwable?) -> Unit) =
        loadImage("cover", book.coverURL, completion)

    override fun loadNoteImage(maker: NoteExporter, note: ExportNoteContent, completion: (android.graphics.Bitmap?, Throwable?) -> Unit) =
        loadImage("note", note.imageURL, completion)

    private fun loadImage(name: String, url: String?, completion: (android.graphics.Bitmap?, Throwable?) -> Unit) {
        // A null or empty url completes at once, with neither a bitmap nor an error.
        if (url.isNullOrEmpty()) return completion(null, null)
        // Each Picasso load is started on the main thread, whatever thread the exporter calls
        // from.
        runOnUiThread {
            // lateinit lets the completion lambda refer to its own target, so it can remove it
            // from imageTargets.
            lateinit var target: Target
            target = ImageDownloadTarget(name, url) { bitmap, error ->
                imageTargets.remove(target)
                completion(bitmap, error)
            }
            // Added before the load starts, so the target is held strongly while Picasso works;
            // the callback removes it.
            imageTargets.add(target)
            Picasso.get().load(url).into(target)
        }
    }
}
