/*
 * Searches the notes of one book and lets the user act on each result. The book UUID comes from
 * the intent in onCreate. Each onStart builds a fresh BookDetailMenuActions presenter, whose
 * callback passes results to NoteAdapter together with the current query text. Typing in the
 * search view calls presenter.search, while clearing the field empties the list locally. Result
 * rows call back into onMoreClicked, onNoteClicked, onShare and onImageClicked. The shared
 * noteMenuTargetUUID tells the pop menu which note its items act on, so it has to be assigned
 * before an item is clicked.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.build.PopMenuWindow
import app.build.VerticalGravity
import com.talribex.uikit.SearchView
import dalvotia.app.ImageOverlayView
import dalvotia.app.R
import sh.tyy.dalvotia.database.DatabaseActivity
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.note.NoteImageSaver
import dalvotia.app.parseImageUri
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.recyclerview.AttractionsRecyclerView
import platform.DimensionUtils

class BookDetailSearchActivity : DatabaseActivity<BookDetailMenuActions>(),
    NoteAdapter.ItemClickListener, ImageOverlayView.NoteActionListener {
    companion object {
        const val EXTRA_BOOK_UUID = "bookUUID"

    }

    private lateinit var bookUUID: String
    private lateinit var noteAdapter: NoteAdapter
    private lateinit var notePopMenu: PopMenuWindow
    private lateinit var noteMenuTargetUUID: String
    private lateinit var noteActionHelper: NoteImageSaver

    /**
     * Does nothing when no presenter exists yet or when the presenter returns no share data for
     * this UUID.
     */
    override fun onShare(uuid: String) {
        presenter?.loadShareData(uuid)?.let { data ->
            BookDetailPopMenuHelper.shareCardContent(this, data)
        }
    }

    /**
     * The loadShareData result is only a gate here: the viewer opens only if it and the note are
     * both non-null. Inside the viewer, delete goes straight to the presenter and saving the image
     * reuses openNote.
     */
    override fun onImageClicked(uuid: String, uri: Uri) {
        presenter?.loadShareData(uuid) ?: return
        val note = presenter?.findNote(uuid) ?: return
        BookDetailPopMenuHelper.showImageViewer(
            this, note, uri,
            onClickDeleteNotes = { presenter?.deleteNote(uuid) },
            onClickSaveImage = { openNote(uuid) },
            listener = this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_detail_search)
        DimensionUtils.setStatusBarColor(this, R.color.dimoDetailBackground)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.dimoWhite)
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26, hence the guard. Assigning
        // systemUiVisibility replaces any flags already set on the root view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findViewById<View>(com.talribex.community.R.id.root_view).systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        // A missing extra becomes an empty string, which is then passed to the presenter as the
        // book id.
        bookUUID = intent.getStringExtra(EXTRA_BOOK_UUID) ?: ""

        findViewById<TextView>(R.id.cancel_btn)
            .setDebouncedClickListener { finish() }
        noteActionHelper = NoteImageSaver(this)

        val recyclerView = findViewById<AttractionsRecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        noteAdapter = NoteAdapter(false, this, this)
        recyclerView.adapter = noteAdapter

        notePopMenu = PopMenuWindow(this)
        setupNotePopMenu(notePopMenu)

        // Dismisses the keyboard whenever a scroll settles, so it stops covering the results the
        // user is browsing.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(recyclerView.windowToken, 0)
                }
            }
        })

        // The empty view appears only when the adapter has no notes and the query is non-empty. A
        // blank field before any typing therefore shows no "no results" state.
        recyclerView.setEmptyView(
            findViewById<LinearLayout>(R.id.empty_view)
        ) { noteAdapter.hasNotes().not() && findViewById<SearchView>(R.id.search_view).text.isNotEmpty() }
        findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object :
            androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // An empty query clears the list without asking the presenter. Returning false
                // leaves SearchView's default handling in place.
                if (newText.isEmpty()) {
                    noteAdapter.setNotes(emptyList())
                    return false
                }
                presenter?.search(newText)
                return false
            }

            // Nothing extra happens on submit, because results already follow every keystroke.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })

        // Posting delays the focus request until the view has been attached and laid out.
        findViewById<SearchView>(R.id.search_view).post {
            findViewById<SearchView>(R.id.search_view).requestFocus()
        }

    }

    override fun onStart() {
        super.onStart()
        // A new presenter is built on every start. Its callback reads the search text when results
        // arrive, not when the presenter is created.
        presenter = BookDetailMenuActions(this, bookUUID) {
            noteAdapter.setNotes(it, findViewById<SearchView>(R.id.search_view).text)
        }

        // On returning to the screen with text already typed, the query runs again so the list is
        // rebuilt from the new presenter.
        if (findViewById<SearchView>(R.id.search_view).text.isNotEmpty()) {
            presenter?.search(findViewById<SearchView>(R.id.search_view).text)
        }
    }

    /**
     * Rebuilds the menu items for the current target note and installs the click handler. The
     * handler reads noteMenuTargetUUID at click time. Every branch ends in menu.dismiss(), except
     * COPY's early returns, which skip it when there is no presenter or the note is not found.
     */
    private fun setupNotePopMenu(menu: PopMenuWindow) {
        val note = presenter?.findNote(noteMenuTargetUUID)
        menu.setMenus(listOf(BookDetailPopMenuHelper.getPopMenuItems(note, this)))
        menu.setOnItemClickListener { item ->
            when (item.menuID) {
                BookDetailPopMenuHelper.MenuAction.EDIT.value ->
                    BookDetailPopMenuHelper.openNoteEditor(this, noteMenuTargetUUID)

                BookDetailPopMenuHelper.MenuAction.COPY.value -> {
                    val pres = presenter ?: return@setOnItemClickListener
                    val n = pres.findNote(noteMenuTargetUUID) ?: return@setOnItemClickListener
                    BookDetailPopMenuHelper.showCopyMenu(this, n) { text ->
                        presenter?.copyToClipboard(text, this)
                    }
                }
                BookDetailPopMenuHelper.MenuAction.DOWNLOAD.value ->
                    openNote(noteMenuTargetUUID)

                BookDetailPopMenuHelper.MenuAction.DELETE.value ->
                    BookDetailPopMenuHelper.showDeleteConfirm(
                        this,
                        onDelete = {
                            presenter?.deleteNote(noteMenuTargetUUID)
                        },
                        onCancel = {}
                    )
            }
            menu.dismiss()
        }
    }


    /**
     * The target is stored before the menu is rebuilt, so the items match the tapped note. Tapping
     * again while the menu is showing closes it instead of reopening it.
     */
    override fun onMoreClicked(view: View, uuid: String) {
        noteMenuTargetUUID = uuid
        setupNotePopMenu(notePopMenu)
        if (notePopMenu.isShowing()) notePopMenu.dismiss()
        else {
            notePopMenu.showAtAnchorSimple(
                view,
                0,
                VerticalGravity.BOTTOM
            )
        }
    }



    /**
     * A tap while the menu is open only dismisses the menu. Otherwise the note detail opens, but
     * only if the presenter has a note at that position and the note has a non-null uuid.
     */
    override fun onNoteClicked(view: View, position: Int, x: Int, y: Int) {
        val note = presenter?.getNote(position)
        if (notePopMenu.isShowing()) {
            notePopMenu.dismiss()
        } else {
            if (note != null) {
                note.uuid?.let { uuid ->
                    BookDetailPopMenuHelper.openNoteDetailInBook(this, bookUUID, uuid)
                }
            }
        }
    }

    // Saves the note's image to the device
    private fun openNote(uuid: String) {
        // Returns silently if there is no presenter, the note is not found, or its image cannot be
        // parsed into a Uri.
        val note = presenter?.findNote(uuid) ?: return
        val uri = Note.parseImageUri(note.image) ?: return
        noteActionHelper.saveImage(this, uri)
    }
}
