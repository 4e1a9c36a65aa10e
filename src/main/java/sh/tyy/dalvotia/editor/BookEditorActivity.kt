/*
 * Shows a stored book in the shared editor screen and saves edits to it, or replaces it with a
 * book picked from search. onCreate reads the book UUID. onStart builds a BookEditor presenter for
 * that UUID each time, but copies the book into the fields only on the first start, so later
 * starts keep what the user typed. When the activity is recreated, Android calls
 * onRestoreInstanceState after onStart, so the saved text replaces the freshly bound values. Back
 * and toolbar home share one exit check, and a cover click saves the book and closes the screen.
 */
package sh.tyy.dalvotia.editor

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.DialogStyleFactory
import image.CoverSource
import dalvotia.app.AuthorFormatter
import dalvotia.app.R
import dalvotia.app.SearchBookActivity
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.service.model.DoubanBook

class BookEditorActivity : BaseEditorActivity<BookEditor>() {
    companion object {
        const val EXTRA_BOOK_UUID = "bookUUID"
        const val EXTRA_IS_DELETE = "isDelete"
    }

    /**
     * Limits the binding from the presenter to the first onStart of this instance. Returning from
     * search or from the background then keeps the edited fields.
     */
    private var started = false
    /**
     * Set in onCreate and read in onStart, which Android always calls after onCreate. A missing
     * extra gives an empty string.
     */
    lateinit var bookUUID: String

    /**
     * Registered while the activity is being constructed, since Android requires registration
     * before the activity is started. onBookPicked receives a null result when the search screen
     * returns nothing.
     */
    private val bookPickerLauncher =
        registerForActivityResult(SearchBookActivity.PickBookContract(), ::onBookPicked)

    /**
     * Null title, publisher and date become empty strings, and author names are joined by
     * AuthorFormatter.
     */
    private fun bindBookEntity(book: Book) {
        bookTitle = book.peekTitle().orEmpty()
        bookAuthor = AuthorFormatter.formatAuthors(book.peekAuthors().map { it.name.orEmpty() })
        bookPublisher = book.peekPublisher().orEmpty()
        bookPublishDate = book.peekPublishDate().orEmpty()

        // Prefers the large image URL and falls back to the plain image URL. If both are null or
        // empty, the current cover and coverSource stay as they are.
        val img = book.peekImages()?.large ?: book.peekImageUrl()
        if (!img.isNullOrEmpty()) {
            coverImage.setImage(img)
            coverSource = CoverSource(uri = Uri.parse(img))
        }
    }

    private fun handleBackNavigation() {
        // If the presenter is null, only the base hasUnsavedChanges check decides whether the
        // dialog appears.
        if (presenter?.isInfoChanged(title = bookTitle, author = bookAuthor, publisher = bookPublisher, publishDate = bookPublishDate) == true ||  hasUnsavedChanges()) {
            DialogStyleFactory.createBuilder(this).apply {
                setMessage(getString(R.string.book_editor_safe_exit_alert))
                // The positive button only closes the dialog and keeps editing. The negative
                // button leaves without saving.
                setPositiveButton(getString(R.string.note_editor_safe_exit_cancel), ::onExitCancelClick)
                setNegativeButton(getString(R.string.note_editor_safe_exit_confirm), ::onExitConfirmClick)
            }.create().show()
        } else {
            finish()
        }
    }

    private fun onExitCancelClick(di: DialogInterface, i: Int) {}

    private fun onExitConfirmClick(di: DialogInterface, i: Int) {
        finish()
    }

    /**
     * Saving happens on cover click. A local cover file is processed first behind a progress
     * dialog, and the processed result, which may be null, becomes the cover string. Otherwise the
     * current cover Uri is passed, or null when there is none.
     */
    private fun onCoverClick(view: View) {
        // A cover that is local but has no file makes the click do nothing.
        if (coverSource?.isLocal == true) {
            coverSource?.file?.let { file ->
                val dialog = DimoLogoView.createHudDialog(this).apply {
                    show()
                }

                processCoverFile(file) {
                    dialog.dismiss()
                    saveBookAndExit(it?.toString())
                }
            }
        } else {
            val img = coverSource?.uri?.toString()
            saveBookAndExit(img)
        }
    }

    /**
     * No dialog is shown when the result or its pickedBookInfo is null.
     */
    private fun onBookPicked(result: SearchBookActivity.PickBookContract.Result?) {
        result?.pickedBookInfo?.let {
            DialogStyleFactory.createBuilder(this).apply {
                setTitle(getString(R.string.book_replace_alert_title))

                // The message names the stored book's title (empty if it has none) and the picked
                // book's title.
                presenter?.book?.peekTitle().orEmpty().let { book ->
                    setMessage(getString(R.string.alert_replace_book, book, it.title))
                }

                setPositiveButton(getString(R.string.book_replace_alert_confirm)) { di, i ->
                    onReplaceBookConfirm(it, di, i)
                }
                setNegativeButton(getString(R.string.book_replace_alert_cancel), ::onReplaceBookCancel)
            }.create().show()
        }
    }

    /**
     * The fields are rebound only if the presenter still has a book after the sync, and then edit
     * mode is left.
     */
    private fun onReplaceBookConfirm(pickedBookInfo: DoubanBook, di: DialogInterface, i: Int) {
        presenter?.syncWithDouban(this, pickedBookInfo)
        presenter?.book?.let {
            bindBookEntity(it)
            setEditMode(false)
        }
    }

    private fun onReplaceBookCancel(di: DialogInterface, i: Int) {}

    /**
     * The search button is shown only when not editing.
     */
    override fun setEditMode(value: Boolean) {
        super.setEditMode(value)

        if (value) {
            titleView.text = resources.getString(R.string.edit_book_info)
            searchButton.visibility = View.GONE
        } else {
            titleView.text = resources.getString(R.string.book_information)
            searchButton.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the intent that started the activity, with its extras kept and isDelete set to
     * false. A null presenter skips the update, but the result is still RESULT_OK.
     */
    fun saveBookAndExit(cover: String?) {
        presenter?.updateBook(this, bookTitle, bookPublisher, bookPublishDate, bookAuthor, cover)
        intent.putExtra(EXTRA_IS_DELETE, false)
        setResult(RESULT_OK, intent)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        handleBackNavigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bookUUID = intent.getStringExtra(EXTRA_BOOK_UUID).orEmpty()

        titleView.text = resources.getString(R.string.book_information)

        coverContainer.setOnClickListener {
            onCoverClick(it)
        }

        searchButton.setOnClickListener {
            bookPickerLauncher.launch(SearchBookActivity.PickBookContract.Param(
                isPickOnly = true,
                isMultiISBNScanEnabled = false,
                ownerBookGroupUUID = null
            ))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                handleBackNavigation()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The keys must match those written in onSaveInstanceState. A missing string leaves the field
     * unchanged.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setEditMode(savedInstanceState.getBoolean("isEditable"))
        savedInstanceState.getString("bookTitle")?.let { bookTitle = it}
        savedInstanceState.getString("author")?.let { bookAuthor = it }
        savedInstanceState.getString("publisher")?.let { bookPublisher = it }
        savedInstanceState.getString("publishDate")?.let { bookPublishDate = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("bookTitle", bookTitle)
        outState.putString("author", bookAuthor)
        outState.putString("publisher", bookPublisher)
        outState.putString("publishDate", bookPublishDate)
        outState.putBoolean("isEditable", isEditable())
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // A new presenter is built on every start, including after returning from search.
        presenter = BookEditor(bookUUID, this)
        if (!started) {
            started = true
            presenter?.book?.let {
                bindBookEntity(it)
            }
        }
    }

    override fun isEditable(): Boolean {
        return super.isEditable()
    }

    /**
     * The base check runs first, then the cover is compared with the stored book image. For
     * example, a stored large URL that parses to the same Uri as coverSource gives false, while a
     * newly chosen local file gives true. If the book has no image, the cover is not counted.
     */
    override fun hasUnsavedChanges(): Boolean {
        if (super.hasUnsavedChanges())
            return true

        // A cover that differs from the stored book image counts as a change
        presenter?.book?.let { book ->
            val img = book.peekImages()?.large ?: book.peekImageUrl()
            if (!img.isNullOrEmpty()) {
                return coverSource?.uri != Uri.parse(img)
            }
        }

        return false
    }
}
