/*
 * Shows the notes of one book or catalog as swipeable full-screen pages, with a position counter
 * in the toolbar and a pop-up menu to edit, copy, download or delete the current note. onCreate
 * reads the intent extras to choose the group type and id, and connects the ViewPager2 to
 * PageAdapter. onStart creates the NoteDetailPager presenter. Its notesDidChange callback fills
 * the adapter, and its indexChange callback updates the counter, the pager position and
 * selectedNoteUUID. Page swipes go back to the presenter through setCurrentIndex, so the pager and
 * the presenter stay in step both ways. The selected note UUID is the shared state that the menu,
 * share and download actions read through noteUuid.
 */
package sh.tyy.dalvotia.notedetail

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import platform.DimensionUtils
import app.build.PopMenuWindow
import app.build.VerticalGravity
import dalvotia.app.ImageOverlayView
import dalvotia.app.NotesBottomMenuView
import dalvotia.app.R
import sh.tyy.dalvotia.bookdetail.BookDetailPopMenuHelper
import sh.tyy.dalvotia.database.Note
import dalvotia.app.parseImageUri

class NoteDetailPagesActivity : NoteDetailBase<NoteDetailPager>(),
    NotesBottomMenuView.Listener,
    ImageOverlayView.NoteActionListener,
    NoteDetailView.NoteDetailViewListener {

    private lateinit var contentView: ViewPager2
    private lateinit var uuid: String
    /**
     * Set in onCreate from whichever intent extra is present, and passed to the presenter in
     * onStart.
     */
    private lateinit var groupType: NoteDetailPager.GroupType
    private lateinit var pageAdapter: PageAdapter
    private lateinit var popMenu: PopMenuWindow

    /**
     * Tracks the note on the visible page. It is written by the presenter's indexChange callback
     * and by setSelectedNoteUUID, and read through noteUuid by the menu and share actions.
     */
    private var selectedNoteUUID: String? = null

    override val noteUuid: String?
        get() = selectedNoteUUID

    /**
     * Looked up again on every access rather than cached.
     */
    override val shareCardView: View?
        get() = findViewById<RelativeLayout>(R.id.root_view)

    // ---------------------------------------------------------------------
    // Lifecycle methods
    // ---------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_detail_pages)

        // Set up decorations
        DimensionUtils.setStatusBarColor(
            this,
            R.color.dimoDetailBackground)

        // Set up navigation bar color
        window.navigationBarColor = ContextCompat.getColor(this, R.color.dimoWhite)

        // The light navigation bar flag only exists from API 26, so older devices keep the default
        // bar icons.
        if (Build.VERSION.SDK_INT >= 26) {
            findViewById<View>(com.talribex.community.R.id.root_view).systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        // Initialize properties
        intent.getStringExtra(EXTRA_CATALOG_UUID)?.let {
            // A catalog extra takes precedence; only when it is absent does the screen fall back
            // to the book extra and the BOOK group.
            uuid = it
            groupType = NoteDetailPager.GroupType.CATALOG
        } ?: run {
            uuid = intent.getStringExtra(EXTRA_BOOK_UUID) ?: ""
            groupType = NoteDetailPager.GroupType.BOOK
        }

        // This initial selection reaches the presenter in onStart as initSelectedNoteUUID.
        selectedNoteUUID = intent.getStringExtra(EXTRA_SELECTED_NOTE_UUID) ?: ""

        // Set up adapter
        pageAdapter = PageAdapter(this, this)
        contentView = findViewById(R.id.content_view)
        // The adapter starts empty and gets its notes only when the presenter calls
        // notesDidChange.
        contentView.adapter = pageAdapter

        // Set up pop-up menu
        popMenu = PopMenuWindow(this)
        // The menu is built again on every More tap, so its items reflect whichever note is
        // selected at that moment.
        setupPopMenu(popMenu)

        // Horizontal layout manager (not attached to any view)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        // Listeners
        contentView.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // A user swipe reports the new index to the presenter, which answers through
                // indexChange. The call is skipped while presenter is null.
                presenter?.setCurrentIndex(position)
            }
        })

        findViewById<ImageView>(R.id.more_button).setOnClickListener { view ->
            onMoreButtonClick(view)
        }

        // The title is blanked because the toolbar_title TextView shows the page counter instead.
        findViewById<Toolbar>(R.id.app_bar).title = ""
        setSupportActionBar(findViewById<Toolbar>(R.id.app_bar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()

        // A new presenter is built on each onStart. In indexChange, for example, index 2 with
        // total 5 shows "3/5". The pager is only moved when it differs from the index, which keeps
        // setCurrentItem and onPageSelected from triggering each other. Passing false jumps to the
        // page without a scroll animation.
        presenter = NoteDetailPager(
            context = this,
            groupType = groupType,
            uuid = uuid,
            initSelectedNoteUUID = noteUuid,
            indexChange = { index, total, noteUUID ->
                findViewById<TextView>(R.id.toolbar_title).text = "${index + 1}/${total}"

                if (contentView.currentItem != index) {
                    contentView.setCurrentItem(index, false)
                }

                selectedNoteUUID = noteUUID
            },
            notesDidChange = { models ->
                if (models.isEmpty()) {
                    // An empty note list closes the screen, but the adapter is still given the
                    // empty list.
                    finish()
                }
                pageAdapter.notes = models
            }
        )
    }

    // ---------------------------------------------------------------------
    // Actions
    // ---------------------------------------------------------------------

    private fun onMoreButtonClick(view: View) {
        val popMenu = this.popMenu
        // Rebuilding first refreshes the items and the click handler; a second tap while the menu
        // is showing just closes it.
        setupPopMenu(popMenu)

        if (popMenu.isShowing()) {
            popMenu.dismiss()
        } else {
            popMenu.showAtAnchorSimple(view, 0, VerticalGravity.TOP)
        }
    }

    // ---------------------------------------------------------------------
    // Listener callbacks
    // ---------------------------------------------------------------------

    override fun onImageClicked(uuid: String, uri: Uri) {
        // An unknown uuid returns silently. The viewer's delete and save callbacks act on this
        // same note.
        val note = presenter?.findNote(uuid) ?: return
        BookDetailPopMenuHelper.showImageViewer(
            context = this,
            note = note,
            uri = uri,
            onClickDeleteNotes = {
                presenter?.deleteNote(uuid)
            },
            onClickSaveImage = {
                downloadNote(uuid)
            },
            listener = this
        )
    }

    override fun onShareClicked() {
        // Shares the currently selected note. Nothing happens without a selection or when the
        // presenter returns no share data.
        val uuid = noteUuid ?: return
        val shareData = presenter?.loadShareData(uuid) ?: return
        BookDetailPopMenuHelper.shareCardContent(this, shareData)
    }

    override fun onClickMore(view: View) {
    }

    // ---------------------------------------------------------------------
    // PopMenu
    // ---------------------------------------------------------------------

    private fun setupPopMenu(menu: PopMenuWindow) {
        // The note is null when nothing is selected or the presenter cannot find it, and
        // getPopMenuItems receives that null.
        val note = noteUuid?.let { presenter?.findNote(it) }
        menu.setMenus(listOf(BookDetailPopMenuHelper.getPopMenuItems(note, this)))

        menu.setOnItemClickListener { item ->
            when (item.menuID) {
                MenuAction.EDIT.value -> {
                    noteUuid?.let { selectedUUID ->
                        BookDetailPopMenuHelper.openNoteEditor(this, selectedUUID)
                    }
                }
                MenuAction.COPY.value -> {
                    // These return@ exits leave the listener early, so menu.dismiss below is
                    // skipped when the note cannot be found.
                    val selectedUUID = noteUuid ?: return@setOnItemClickListener
                    val selectedNote = presenter?.findNote(selectedUUID) ?: return@setOnItemClickListener
                    BookDetailPopMenuHelper.showCopyMenu(this, selectedNote) { text ->
                        presenter?.copyToClipboard(text, this)
                    }
                }
                MenuAction.DOWNLOAD.value -> {
                    noteUuid?.let { uuid ->
                        downloadNote(uuid)
                    }
                }
                MenuAction.DELETE.value -> {
                    // The note is deleted only after the user confirms; cancelling changes
                    // nothing.
                    noteUuid?.let { uuid ->
                        BookDetailPopMenuHelper.showDeleteConfirm(
                            context = this,
                            onDelete = {
                                presenter?.deleteNote(uuid)
                            },
                            onCancel = {
                                // do nothing
                            }
                        )
                    }
                }
            }
            // Runs after every handled item and after any unrecognised menuID.
            menu.dismiss()
        }
    }

    // ---------------------------------------------------------------------
    // Download
    // ---------------------------------------------------------------------

    private fun downloadNote(noteUUID: String) {
        // Saving needs both a known note and an image URI that parses; otherwise nothing is saved.
        val note = presenter?.findNote(noteUUID) ?: return
        val uri = Note.parseImageUri(note.image) ?: return
        noteController.saveImage(this, uri)
    }

    // ---------------------------------------------------------------------
    // PageAdapter
    // ---------------------------------------------------------------------

    inner class PageAdapter(
        val context: Context,
        private val listener: NotesBottomMenuView.Listener
    ) : RecyclerView.Adapter<NoteViewHolder>() {
        /**
         * Assigning a new list redraws every page through notifyDataSetChanged.
         */
        var notes: List<NoteDetailModel> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
            // Create NoteDetailView
            val context = parent.context
            // ViewPager2 requires each page to fill the pager, hence MATCH_PARENT in both
            // directions.
            val itemView = NoteDetailView(context)
            itemView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

            return NoteViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return notes.size
        }

        override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
            // A position outside the list leaves the holder unbound instead of throwing.
            val note = notes.getOrNull(position) ?: return

            holder.noteView.bindNote(
                uuid = note.uuid,
                main = note.mainContent,
                sub = note.detailText,
                imageUri = Note.parseImageUri(note.image),
                createDate = note.createDate,
                page = note.page
            )

            // Listeners are set on every bind because holders are recycled between pages.
            holder.noteView.notesBottomMenuView.setNotesBottomMenuListener(listener)
            holder.noteView.setNoteDetailViewListener(this@NoteDetailPagesActivity)
        }
    }

    class NoteViewHolder(
        val noteView: NoteDetailView
    ) : RecyclerView.ViewHolder(noteView) {
    }

    // ---------------------------------------------------------------------
    // Setters
    // ---------------------------------------------------------------------

    fun setSelectedNoteUUID(value: String?) {
        // The next indexChange from the presenter overwrites this value.
        selectedNoteUUID = value
    }

    // ---------------------------------------------------------------------
    // Enums & Constants
    // ---------------------------------------------------------------------

    companion object {
        /**
         * Intent extra keys read in onCreate.
         */
        const val EXTRA_BOOK_UUID = "bookUUID"
        const val EXTRA_CATALOG_UUID = "catalogUUID"
        const val EXTRA_SELECTED_NOTE_UUID = "selectedNoteUUID"
    }

    /**
     * Each value string is compared with item.menuID in setupPopMenu to pick the action.
     */
    enum class MenuAction(
        private val raw: String
    ) {
        EDIT("edit"),
        COPY("copy"),
        DELETE("delete"),
        DOWNLOAD("download");

        val value: String
            get() = raw
    }

    /**
     * Unlike onShareClicked, this shares the note whose uuid the page view passes in, not the
     * current selection.
     */
    override fun onShare(uuid: String) {
        val shareData = presenter?.loadShareData(uuid) ?: return
        BookDetailPopMenuHelper.shareCardContent(this, shareData)
    }
}
