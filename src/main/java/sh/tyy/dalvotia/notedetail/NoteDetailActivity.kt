/*
 * Shows one note whose id arrives in the EXTRA_NOTE_UUID intent extra, with a toolbar, a pop-up
 * "more" menu, a bottom share bar and an image viewer. onCreate sets up the views and the menu
 * window. onStart builds a SingleNoteDetail presenter: its first callback fills the title and
 * NoteDetailView from the loaded note, and its second closes the screen. Menu, image viewer and
 * share actions then look the note up through that presenter by its id, so they do nothing when
 * the presenter or the note is missing.
 */
package sh.tyy.dalvotia.notedetail

import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.build.PopMenuWindow
import app.build.VerticalGravity
import platform.DimensionUtils
import dalvotia.app.ImageOverlayView
import dalvotia.app.NotesBottomMenuView
import dalvotia.app.R
import sh.tyy.dalvotia.bookdetail.BookDetailPopMenuHelper
import sh.tyy.dalvotia.database.Note
import dalvotia.app.parseImageUri

/**
 * 单条笔记详情页。
 */
class NoteDetailActivity : NoteDetailBase<SingleNoteDetail>(), ImageOverlayView.NoteActionListener {

    private lateinit var popMenu: PopMenuWindow
    private lateinit var initNoteUUID: String
    private lateinit var contentView: NoteDetailView

    // ----- 生命周期 -----

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_detail)
        DimensionUtils.setStatusBarColor(this, R.color.dimoDetailBackground)
        window.setNavigationBarColor(
            androidx.core.content.ContextCompat.getColor(this, R.color.dimoWhite)
        )

        // A missing extra becomes an empty id rather than null, so the lateinit field is always
        // set before onStart and noteUuid read it.
        initNoteUUID = intent.getStringExtra(EXTRA_NOTE_UUID).orEmpty()

        contentView = findViewById(R.id.content_view)
        val appBar = findViewById<Toolbar>(R.id.app_bar)
        appBar.title = ""
        appBar.setBackgroundColor(
            androidx.core.content.ContextCompat.getColor(this, R.color.dimo_background)
        )
        setSupportActionBar(appBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        popMenu = PopMenuWindow(this)
        // The presenter may not be set yet at this point, so findNote can return null here;
        // onMoreButtonClick builds the items again before each show.
        setupPopMenu(popMenu)

        val moreBtn = findViewById<ImageView>(R.id.more_button)
        moreBtn.setOnClickListener { anchor -> onMoreButtonClick(anchor) }
    }

    override fun onStart() {
        super.onStart()
        // A new presenter is created on every onStart and replaces the old one. Its model callback
        // binds the book name, content, parsed image uri, date and page into the view.
        val p = SingleNoteDetail(
            this,
            initNoteUUID,
            { model ->
                findViewById<TextView>(R.id.toolbar_title).text = model.bookName.orEmpty()
                val uri = Note.parseImageUri(model.image)
                contentView.bindNote(
                    model.uuid,
                    model.mainContent,
                    model.detailText,
                    uri,
                    model.createDate,
                    model.page,
                )
            },
            { finish() },
        )
        presenter = p
        contentView.notesBottomMenuView.setNotesBottomMenuListener(
            object : NotesBottomMenuView.Listener {
                override fun onShareClicked() {
                    // noteUuid here resolves to the activity's override, which returns the note id
                    // from the intent.
                    presenter?.loadShareData(noteUuid)?.let { data ->
                        BookDetailPopMenuHelper.shareCardContent(this@NoteDetailActivity, data)
                    }
                }

                // The bottom bar's more button is ignored; the toolbar's more button opens the
                // menu instead.
                override fun onClickMore(anchor: View) {}
            }
        )

        contentView.setNoteDetailViewListener(object : NoteDetailView.NoteDetailViewListener {
            override fun onImageClicked(noteUuid: String, imageUri: Uri) {
                val note = presenter?.findNote(noteUuid) ?: return
                BookDetailPopMenuHelper.showImageViewer(
                    this@NoteDetailActivity,
                    note,
                    imageUri,
                    {
                        // Deleting from the image viewer also closes the screen, so the removed
                        // note is not left on display.
                        presenter?.deleteNote(noteUuid)
                        finish()
                    },
                    { openNoteUri(noteUuid) },
                    this@NoteDetailActivity,
                )
            }
        })
    }

    // ----- 根布局 / 数据 -----

    override val shareCardView: View? get() =
        findViewById<RelativeLayout>(R.id.root_view)

    override val noteUuid: String get() = initNoteUUID

    // ----- 菜单 -----

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onMoreButtonClick(anchor: View) {
        // Rebuilding the items on each click lets them reflect the note the current presenter can
        // find.
        setupPopMenu(popMenu)
        if (popMenu.isShowing()) {
            popMenu.dismiss()
        } else {
            popMenu.showAtAnchorSimple(anchor, 0, VerticalGravity.TOP)
        }
    }

    private fun setupPopMenu(popMenu: PopMenuWindow) {
        popMenu.setMenus(
            listOf(BookDetailPopMenuHelper.getPopMenuItems(presenter?.findNote(initNoteUUID), this)),
        )
        // Every click dismisses the menu after its branch runs, including ids that match no
        // branch.
        popMenu.setOnItemClickListener { item ->
            when (item.menuID) {
                NoteDetailPagesActivity.MenuAction.EDIT.value ->
                    BookDetailPopMenuHelper.openNoteEditor(this, initNoteUUID)
                NoteDetailPagesActivity.MenuAction.COPY.value -> {
                    // Copy needs the loaded note, so it is skipped until the presenter can find
                    // it.
                    val note = presenter?.findNote(initNoteUUID) ?: return@setOnItemClickListener
                    BookDetailPopMenuHelper.showCopyMenu(this, note) { text ->
                        presenter?.copyToClipboard(text, this)
                    }
                }
                NoteDetailPagesActivity.MenuAction.DOWNLOAD.value -> openNoteUri(initNoteUUID)
                // Unlike deletion from the image viewer, this path leaves the activity open after
                // deleting.
                NoteDetailPagesActivity.MenuAction.DELETE.value ->
                    BookDetailPopMenuHelper.showDeleteConfirm(
                        this,
                        { presenter?.deleteNote(initNoteUUID) },
                        {},
                    )
            }
            popMenu.dismiss()
        }
    }

    // ----- NoteActionListener -----

    private fun openNoteUri(uuid: String) {
        val note = presenter?.findNote(uuid) ?: return
        // Notes with no image, or with one that cannot be parsed into a uri, save nothing.
        val uri = Note.parseImageUri(note.image) ?: return
        noteController.saveImage(this, uri)
    }

    /**
     * Called by ImageOverlayView with its own note id, which may differ from the id this screen
     * was opened with.
     */
    override fun onShare(noteUuid: String) {
        presenter?.loadShareData(noteUuid)?.let { data ->
            BookDetailPopMenuHelper.shareCardContent(this, data)
        }
    }

    companion object {
        const val EXTRA_NOTE_UUID: String = "noteUUID"
    }
}
