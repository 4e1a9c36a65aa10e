package sh.tyy.dalvotia.editor

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import dalvotia.app.R
import image.CoverSource
import java.io.File
import sh.tyy.dalvotia.crop.BookCoverCropActivity
import sh.tyy.dalvotia.database.DatabaseActivity
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.storage.uploadBookCover
import sh.tyy.dalvotia.usercenter.storage.OssManager

/**
 * The book form shared by the book editor and the create screen: title, author, publisher,
 * publish date and cover. Outside edit mode the fields are read-only and the edit button shows;
 * in edit mode the save button (coverContainer) shows and a tap on the cover picks and crops a
 * new one.
 */
abstract class BaseEditorActivity<T : DatabaseProvider> : DatabaseActivity<T>() {

    protected lateinit var titleView: TextView
    protected lateinit var searchButton: View
    protected lateinit var coverContainer: View
    protected lateinit var emptyCoverView: View
    protected lateinit var coverImage: BookEditorImageCellView
    protected lateinit var titleCell: BookEditorTextCellView
    protected lateinit var authorCell: BookEditorTextCellView
    protected lateinit var publisherCell: BookEditorTextCellView
    protected lateinit var publishDateCell: BookEditorTextCellView

    /** The cover shown; a local file until it is saved. */
    protected var coverSource: CoverSource? = null

    private var editMode = false

    protected var bookTitle: String
        get() = titleCell.value?.toString().orEmpty()
        set(value) { titleCell.value = value }
    protected var bookAuthor: String
        get() = authorCell.value?.toString().orEmpty()
        set(value) { authorCell.value = value }
    protected var bookPublisher: String
        get() = publisherCell.value?.toString().orEmpty()
        set(value) { publisherCell.value = value }
    protected var bookPublishDate: String
        get() = publishDateCell.value?.toString().orEmpty()
        set(value) { publishDateCell.value = value }

    private val cropLauncher = registerForActivityResult(BookCoverCropActivity.CropContract()) { result ->
        val path = result?.uri?.path ?: return@registerForActivityResult
        coverSource = CoverSource(File(path))
        coverImage.setImage(Uri.fromFile(File(path)))
    }

    private val pickLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { cropLauncher.launch(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_editor)
        setupToolbar(findViewById<Toolbar>(R.id.navigation_bar))
        titleView = findViewById(R.id.title_view)
        searchButton = findViewById(R.id.search_button)
        coverContainer = findViewById(R.id.cover_container)
        emptyCoverView = findViewById(R.id.empty_cover_view)
        coverImage = findViewById(R.id.cover_image)
        titleCell = findViewById(R.id.title_cell)
        authorCell = findViewById(R.id.author_cell)
        publisherCell = findViewById(R.id.publisher_cell)
        publishDateCell = findViewById(R.id.publish_date_cell)
        emptyCoverView.setOnClickListener { setEditMode(true) }
        coverImage.setOnClickListener { pickLauncher.launch("image/*") }
        setEditMode(false)
    }

    open fun setEditMode(value: Boolean) {
        editMode = value
        listOf(titleCell, authorCell, publisherCell, publishDateCell).forEach { it.setEditable(value) }
        coverImage.isClickable = value
        coverContainer.visibility = if (value) View.VISIBLE else View.GONE
        emptyCoverView.visibility = if (value) View.GONE else View.VISIBLE
    }

    open fun isEditable(): Boolean = editMode

    /** A cover picked here and not yet saved. */
    open fun hasUnsavedChanges(): Boolean = coverSource?.isLocal == true

    /** Uploads a picked cover; callback gets its remote address, or null when that fails. */
    protected fun processCoverFile(file: File, callback: (Uri?) -> Unit) {
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return callback(null)
        OssManager.uploadBookCover(bitmap) { _, uri -> runOnUiThread { callback(uri) } }
    }
}
