/*
 * Hosts the screen for writing or editing a note attached to a book and, optionally, a catalog
 * entry, with a separate "experience" field and one image. Intent extras and saved state are read
 * in onCreate to build a NoteEditorModel presenter, and the callbacks then keep bookTarget,
 * pendingImage and the experience-visibility flag in step with it. Images come from the camera or
 * the gallery, pass through the crop screen and reach the presenter as a file. Book and catalog
 * pickers feed applyBookUuid/applyCatalogUuid, and each change ends in refreshBookCell. Saving and
 * exiting both compare the two text fields, the page and the attachment Uri against the presenter.
 */
package sh.tyy.dalvotia.note.editor

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.talribex.camera.SimpleCameraActivity
import com.talribex.camera.crop.ResizableRectCropActivity
import com.talribex.uikit.BottomSheetHelper
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.activityStorageRequest
import dalvotia.app.R
import dalvotia.app.SearchBookActivity
import sh.tyy.dalvotia.bookdetail.BookDetailPopMenuHelper
import sh.tyy.dalvotia.camera.OCRCameraActivity
import sh.tyy.dalvotia.catalog.CatalogPickerActivity
import sh.tyy.dalvotia.database.DatabaseActivity
import dalvotia.app.NoteEditorModel
import sh.tyy.dalvotia.editor.EditorToolbar
import sh.tyy.dalvotia.editor.EditorToolbar.ExperienceState
import sh.tyy.dalvotia.editor.ImagePickerToolBar
import dalvotia.app.ImageType
import dalvotia.app.ImageManager
import dalvotia.app.ImageOverlayView
import sh.tyy.dalvotia.picker.BookPickerActivity
import dalvotia.app.ScanAction
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.storage.GuideStorage
import sh.tyy.dalvotia.util.OcrResultCorrector
import sh.tyy.tycore.focusAndShowKeyboard
import sh.tyy.tycore.common.setDebouncedClickListener
import java.io.File
import com.stfalcon.imageviewer.StfalconImageViewer
import image.CoverSource
import platform.TouchInterceptor
import platform.DimensionUtils

class NoteEditorActivity : DatabaseActivity<NoteEditorModel>(), EditorToolbar.EditorToolbarDelegate,
    NoteEditorModel.ImageListener, NoteEditorBookCell.NoteEditorBookCellListener {

    /**
     * Current book/catalog selection; rebuilt from the presenter's book and page in
     * refreshBookCell and passed to a recreated presenter in onStart.
     */
    private var bookTarget: BookTarget? = null
    private var noteUuid: String? = null
    /**
     * Image handed to the presenter when it is built; after onDelete it holds an Image with a null
     * file rather than null.
     */
    private var pendingImage: NoteEditorModel.Image? = null
    /**
     * Mirrors the experience field's visibility; written to the saved-state bundle and copied into
     * presenter.isExperienceFilled.
     */
    private var isExperienceVisible = false
    private lateinit var experienceEditText: EditText
    private lateinit var noteEditText: EditText
    private lateinit var scrollViewClickGestureDetector: GestureDetector
    private lateinit var scrollView: NestedScrollView

    /**
     * Lazy, so the request is only built on first use from the bottom sheet; once permission is
     * granted it opens the system picker for any image type.
     */
    private val permissionsRequester by lazy {
        activityStorageRequest(
            message = getString(R.string.talribex_permission_usage_pick_note_image),
            onPermissionDenied = {},
            onNeverAskAgain = {},
            requiresPermission = { getImageFromGallery.launch("image/*") },
            skipRationale = false
        )
    }
    private val clipboardHelper = TouchInterceptor()

    /**
     * Registered in a property initializer so it exists before the activity starts; referring to
     * cropLauncher, which is declared below, is fine because the lambda only runs once a result
     * arrives.
     */
    private val getImageFromGallery =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri ?: return@registerForActivityResult

            Log.d(TAG, "selected image: $uri")
            // Gallery picks are never used directly; they always go through the crop screen first.
            cropLauncher.launch(uri)
        }

    /**
     * Single sink for both camera and gallery images: an error shows a toast and stops, otherwise
     * the cropped file becomes the pending image.
     */
    private val cropLauncher =
        registerForActivityResult(ResizableRectCropActivity.CropImageContract()) { result ->
            result ?: return@registerForActivityResult
            result.error?.let {
                ToastBuilder(this)
                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(it.localizedMessage ?: "").show()
                return@registerForActivityResult
            }
            result.uri?.let {
                it.path?.let { path ->
                    val file = File(path)
                    // The presenter is told about the image only when the cropped file really
                    // exists on disk.
                    if (file.exists()) {
                        pendingImage = NoteEditorModel.Image(file)
                        presenter?.setImageFile(file)
                        // Refreshes the toolbar because the photo button is enabled only while the
                        // presenter has no image.
                        updateExperienceToolbarState()
                    }
                }

                // Reported whenever the result carries a uri, whether or not a file was found at
                // its path.
                StatisticsTracker.reportAddImageSuccess()
            }
        }

    private val searchBookLauncher =
        registerForActivityResult(SearchBookActivity.PickBookContract()) { result ->
            result ?: return@registerForActivityResult

            // A null bookUUID leaves the selection unchanged.
            result.bookUUID?.let(::applyBookUuid)
        }

    private val ocrLauncher =
        registerForActivityResult(OCRCameraActivity.ResultContract()) { result ->
            onOcrTextReceived(result)
        }

    /**
     * A failed or cancelled pick changes nothing; a successful pick with an empty catalog UUID
     * clears the catalog through applyCatalogUuid.
     */
    private val catalogPickerLauncher =
        registerForActivityResult(CatalogPickerActivity.PickerContract()) { result ->
            if (!result.isSuccess) {
                return@registerForActivityResult
            }

            StatisticsTracker.reportPickedNoteCatalogInNoteEditor()
            applyCatalogUuid(result.selectedCatalogUUID)
        }

    private val bookPickerLauncher =
        registerForActivityResult(BookPickerActivity.PickBookContract()) { result ->
            if (!result.isSuccess) return@registerForActivityResult

            result.selectedBookUUID?.let(::applyBookUuid)
        }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_editor)

        DimensionUtils.setStatusBarColor(this, R.color.dimo_background)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.dimoWhite)
        // The light navigation-bar flag only applies from API 26 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findViewById<View>(com.talribex.community.R.id.root_view).systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Clears the title so that only the layout's own views show in the toolbar.
        toolbar.title = ""
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)



        scrollView = findViewById(R.id.scroll_view)
        noteEditText = findViewById(R.id.note_text_view)
        experienceEditText = findViewById(R.id.experience_edit_text)
        findViewById<NoteEditorBookCell>(R.id.book_picker_cell).apply {
            setNoteEditorBookCellListener(this@NoteEditorActivity)
        }
        // The detector reports true only for a single tap (see SingleTapListener), so scrolls and
        // flings never move focus.
        scrollViewClickGestureDetector =
            GestureDetector(this@NoteEditorActivity, SingleTapListener())

        // Tapping empty space in the scroll view focuses the experience field while it is shown,
        // otherwise the note field; returning false lets the scroll view still handle the event.
        scrollView.setOnTouchListener { v, event ->
            if (scrollViewClickGestureDetector.onTouchEvent(event)) {
                if (experienceEditText.isVisible) {
                    if (!experienceEditText.isFocused) {
                        experienceEditText.focusAndShowKeyboard()
                    }
                } else {
                    if (!noteEditText.isFocused) {
                        noteEditText.focusAndShowKeyboard()
                    }
                }
            }

            false
        }

        val completeButton = findViewById<TextView>(R.id.complete_button)
        // The button is disabled for the whole save; it is only re-enabled when save returns an
        // error, since a successful save finishes the activity.
        completeButton.setDebouncedClickListener {
            it.isClickable = false

            // May write a compressed copy of a local image file before saving (see
            // resolveAttachmentUri).
            val uri = resolveAttachmentUri()

            val content = noteEditText.text.toString()
            val experience = experienceEditText.text.toString()
            val error = presenter?.save(
                content = content,
                experience = experience,
                page = findViewById<NoteEditorBookCell>(R.id.book_picker_cell).getPage(),
                imageURL = uri
            )
            if (error == null) {
                finish()
                return@setDebouncedClickListener
            }
            Toast.makeText(this, error.getMessage(this), Toast.LENGTH_SHORT).show()

            it.isClickable = true
        }

        // A catalog extra wins over a book extra: with a catalog the book UUID stays null, and the
        // return leaves only this local function.
        fun loadParam() {
            intent.getStringExtra(EXTRA_CATALOG_UUID)?.let {
                bookTarget = BookTarget(bookUUID = null, catalogUUID = it)
                return
            }

            intent.getStringExtra(EXTRA_BOOK_UUID)?.let {
                bookTarget = BookTarget(bookUUID = it, catalogUUID = null)
            }
        }
        loadParam()
        noteUuid = intent.getStringExtra(EXTRA_NOTE_UUID)

        // A path whose file no longer exists is ignored, so the editor opens without an image.
        val imagePath = intent.getStringExtra(EXTRA_IMAGE)
        if (imagePath != null) {
            val imageFile = File(imagePath)
            if (imageFile.exists()) {
                pendingImage = NoteEditorModel.Image(imageFile)
            }
        }

        findViewById<ImagePickerToolBar>(R.id.image_picker_toolbar).setImagePickerToolBarListener(
            object : ImagePickerToolBar.ImagePickerListener {
                // Clears the image in the presenter and replaces pendingImage with an empty Image,
                // so a presenter rebuilt in onStart does not get the old file back.
                override fun onDelete() {

                    presenter?.clearImage()
                    pendingImage = NoteEditorModel.Image(null)

                    // update experience toolbar button
                    updateExperienceToolbarState()
                }

                // Tapping the thumbnail opens a full-screen viewer; the overlay's close button
                // dismisses it because the overlay's bottom toolbar is hidden.
                override fun onImagePicked(uri: Uri) {
                    val overlayView =
                        ImageOverlayView(this@NoteEditorActivity).also { it.setShowBottomToolbar(false) }
                    val viewer = StfalconImageViewer.Builder(
                        this@NoteEditorActivity,
                        listOf(uri),
                        BookDetailPopMenuHelper::loadCoverImage
                    )
                        .withDialogStyle(R.style.TalribexImageViewerDialog)
                        .withOverlayView(overlayView)
                        .show()


                    overlayView.onCloseClick = { viewer.dismiss() }
                }
            }
        )

        // Must run after loadParam and the image extra are read, since it consumes bookTarget,
        // noteUuid and pendingImage.
        presenter = NoteEditorModel(
            context = this,
            noteUUID = noteUuid,
            bookTarget = bookTarget,
            noteContent = intent.getStringExtra(EXTRA_NOTE_CONTENT),
            image = pendingImage,
            listener = this@NoteEditorActivity,
        )

        // After recreation the flag saved in onSaveInstanceState overrides whatever the presenter
        // worked out on its own.
        if (savedInstanceState != null) {
            presenter?.isExperienceFilled = savedInstanceState.getBoolean(EXTRA_IS_OPEN_EXPERIENCE)
        }
        if (presenter?.isExperienceFilled == true) {
            setExperienceVisible(true)
        }

        // For an existing note, fills both fields and the page and puts the cursor at the end of
        // the note text.
        presenter?.note?.also {
            noteEditText.setText(it.content)
            noteEditText.setSelection(it.content.length)

            findViewById<NoteEditorBookCell>(R.id.book_picker_cell).setPage(it.page)
            experienceEditText.setText(it.experience)
        }

        // The full/half-width button is shown while either text field has focus; the same listener
        // is set on the note field below.
        experienceEditText.setOnFocusChangeListener { _, hasFocus ->
            val toolbar = findViewById<EditorToolbar>(R.id.editor_toolbar)
            toolbar.setShowFullHalfWidthButton(noteEditText.isFocused || hasFocus)
        }
        // Lets the note field scroll its own text inside the outer scroll view: while
        // canScrollText is true the parent may not intercept the gesture until ACTION_UP.
        noteEditText.setOnTouchListener { v, event ->
            if (!canScrollText(noteEditText)) {
                return@setOnTouchListener false  // 还不能滚动，交给外层 ScrollView 处理
            }
            v.parent.requestDisallowInterceptTouchEvent(true)  // 已经可以滚动，这里只是用于控制状态

            // 可能已经滚完了，这时 action.up 时还发给父 View
            val action = event.action
            when (action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP ->
                    v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false  // 正常拿到事件，自己处理并滚动
        }

        noteEditText.setOnFocusChangeListener { _, hasFocus ->
            val toolbar = findViewById<EditorToolbar>(R.id.editor_toolbar)
            toolbar.setShowFullHalfWidthButton(noteEditText.isFocused || hasFocus)
        }
        experienceEditText.setOnTouchListener { v, event ->
            if (!canScrollText(experienceEditText)) {
                return@setOnTouchListener false  // 还不能滚动，交给外层 ScrollView 处理
            }
            v.parent.requestDisallowInterceptTouchEvent(true)  // 已经可以滚动，这里只是用于控制状态

            // 可能已经滚完了，这时 action.up 时还发给父 View
            val action = event.action
            when (action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP ->
                    v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false  // 正常拿到事件，自己处理并滚动
        }


        // Posted so that focus is requested only after the first layout pass.
        noteEditText.post(::focusNoteEditText)

        findViewById<EditorToolbar>(R.id.editor_toolbar).apply {
            delegate = this@NoteEditorActivity
            // The guide stays visible until onScanClick clears the stored flag.
            setShownGuide(GuideStorage.shouldShowContinueDetectGuide())
            setShowFullHalfWidthButton(false)
        }

        // An intent that carries data is counted as a shortcut launch.
        if (intent.dataString != null) {
            StatisticsTracker.reportShortcutClick(ScanAction.CRETE_NOTE)
        }

        refreshBookCell()
    }

    /**
     * range is the text layout height minus the inner height between the compound paddings.
     * Example: layout 1200, view 800, paddings 20 + 20 gives 1200 - 760 = 440, so at scrollY 0 the
     * result is true. Text shorter than the view gives a negative range, e.g. -200: at scrollY 0
     * both 0 > 0 and 0 < -201 are false, so the result is false.
     */
    private fun canScrollText(editText: EditText): Boolean {
        val x = editText.scrollY
        val range =
            editText.layout.height - (editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom)
        return range != 0 && (x > 0 || x < range - 1) // range 可能为 0，即 viewHight 还没有计算过时
    }

    /**
     * The toolbar's up arrow goes through the same unsaved-changes check as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onExitRequested()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        onExitRequested()
    }

    /**
     * Only the experience visibility is saved here; the text fields keep their own state through
     * the views.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_IS_OPEN_EXPERIENCE, isExperienceVisible)
    }

    override fun onStart() {
        super.onStart()

        // Rebuilds the presenter from the activity's fields if it has been dropped; this call
        // passes no noteContent and then reapplies the experience flag and refreshes the book
        // cell.
        if (presenter == null) {
            presenter = NoteEditorModel(
                context = this,
                noteUUID = noteUuid,
                bookTarget = bookTarget,
                image = pendingImage,
                listener = this@NoteEditorActivity,
            )

            presenter?.isExperienceFilled = isExperienceVisible
            refreshBookCell()
        }
    }

    /**
     * Picking a catalog needs a chosen book; with no book the tap does nothing.
     */
    override fun onCatalogClicked() {
        val bookUUID = presenter?.book?.uuid ?: return
        catalogPickerLauncher.launch(
            CatalogPickerActivity.PickerContract.Params(
                bookUUID = bookUUID,
                selectedCatalogUUID = presenter?.page?.uuid,
            )
        )
    }

    override fun onScanClick() {
        StatisticsTracker.reportClickCharacterRecognitionInEditPage()
        // Opening the scanner once turns off the continue-detect guide for good.
        GuideStorage.setShowContinueDetectGuide(false)
        findViewById<EditorToolbar>(R.id.editor_toolbar).setShownGuide(false)
        ocrLauncher.launch(Unit)
    }

    override fun onExperienceClick(state: ExperienceState) {
        when (state) {
            ExperienceState.ADD, ExperienceState.SHOW -> {
                setExperienceVisible(true)
                experienceEditText.focusAndShowKeyboard()
            }

            // Hiding is refused when the experience field would be the only content, that is, the
            // note is empty, there is no attachment and the experience has text.
            ExperienceState.HIDE -> {
                if ((noteEditText.text.isNullOrEmpty() && resolveAttachmentUri() == null) &&
                    experienceEditText.length() > 0
                ) {
                    DialogStyleFactory.createBuilder(this)
                        .setMessage(getString(R.string.hide_experience_when_no_notes_and_image_alert))
                        .setNegativeButton(getString(R.string.i_know)) { _, _ -> }
                        .create()
                        .show()
                    return
                }

                // Focus moves to the note field before the experience field is set to GONE.
                if (experienceEditText.isFocused) {
                    noteEditText.requestFocus()
                }
                setExperienceVisible(false)
            }
        }
    }

    /**
     * Converts punctuation in the focused field, defaulting to the note field: only the selection
     * when one exists, otherwise the whole text. Example: selection 3..7 replaces just characters
     * 3 to 6 with the converted substring.
     */
    override fun onFullHalfWidthClick(isFullWidth: Boolean) {
        val text = if (experienceEditText.isFocused) experienceEditText else noteEditText
        val selectionStart = text.selectionStart
        val selectionEnd = text.selectionEnd
        if (selectionEnd - selectionStart > 0) {
            // 只转换选中的部分
            val content = text.text.toString()
            val selected = content.substring(selectionStart, selectionEnd)
            val corrector = OcrResultCorrector.instance
            text.setText(
                content.replaceRange(
                    selectionStart,
                    selectionEnd,
                    if (isFullWidth) corrector.toFullWidthPunctuation(selected) else corrector.toHalfWidthPunctuation(selected)
                )
            )
        } else {
            val content = text.text.toString()
            val corrector = OcrResultCorrector.instance
            text.setText(if (isFullWidth) corrector.toFullWidthPunctuation(content) else corrector.toHalfWidthPunctuation(content))
        }
        // Restores the old selection indices after setText, which resets the cursor.
        text.setSelection(selectionStart, selectionEnd)
        ToastBuilder(this)
            .setText(
                if (isFullWidth) resources.getString(R.string.correct_to_fullwidth) else resources.getString(
                    R.string.correct_to_halfwidth
                )
            ).show()
    }

    /**
     * Scanned text is inserted at the cursor of the focused field, or of the note field when the
     * experience field has no focus.
     */
    private fun onOcrTextReceived(result: String?) {
        result ?: return
        val text = if (experienceEditText.isFocused) experienceEditText else noteEditText
        text.text.insert(text.selectionEnd, result)
    }

    /**
     * The bottom sheet offers the camera (positive) or the gallery (neutral); the gallery path
     * asks for storage permission first.
     */
    override fun onPhotoClick() {
        BottomSheetHelper.createBottomSheet(
            context = this,
            callback = object : BottomSheetHelper.BottomSheetCallback {
                override fun onPositive() {
                    val dharmaCameraActivityMessage = SimpleCameraActivity.PermissionMessage(
                        getString(R.string.talribex_permission_usage_capture_note_image),
                        getString(R.string.talribex_permission_usage_pick_note_image),
                    )
                    cameraLauncher.launch(dharmaCameraActivityMessage)
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }

                override fun onNeutral() {
                    permissionsRequester.launch()
                }

                override fun onCancel() {

                }
            }
        ).show()
    }

    /**
     * The image toolbar is shown only while the presenter reports an image.
     */
    override fun onImageChanged(image: CoverSource?) {
        findViewById<ImagePickerToolBar>(R.id.image_picker_toolbar).apply {
            setImageByAsset(image)
            visibility = if (image == null) View.GONE else View.VISIBLE
        }
    }

    /**
     * With a book already chosen the book picker opens on it; otherwise book search opens.
     */
    override fun onBookClicked() {
        presenter?.book?.uuid?.let {
            bookPickerLauncher.launch(
                BookPickerActivity.PickBookContract.Params(it, null)
            )
            return
        }

        searchBookLauncher.launch(
            SearchBookActivity.PickBookContract.Param(
                isPickOnly = false
            )
        )
    }

    /**
     * Keeps the book and drops only the catalog; with no target set it only refreshes the cell.
     */
    override fun onCatalogCleared() {
        bookTarget?.let {
            bookTarget = BookTarget(it.bookUUID, null)
            presenter?.selectBook(bookTarget)
        }
        refreshBookCell()
    }

    /**
     * Declared after onCreate but still registered at construction time, as a property
     * initializer; captured photos go through the same crop step as gallery picks.
     */
    private val cameraLauncher =
        registerForActivityResult(SimpleCameraActivity.CameraResultContract()) { uri ->
            if (uri != null) {
                Log.d(TAG, "captured image: $uri")
                cropLauncher.launch(uri)
            }
        }

    /**
     * Keeps the view, the separator, the activity flag and the presenter flag in step, then
     * updates the toolbar button.
     */
    private fun setExperienceVisible(visible: Boolean) {
        isExperienceVisible = visible
        if (visible) {
            experienceEditText.visibility = View.VISIBLE
            findViewById<View>(R.id.experience_separator_view).visibility = View.VISIBLE
        } else {
            experienceEditText.visibility = View.GONE
            findViewById<View>(R.id.experience_separator_view).visibility = View.GONE
        }
        presenter?.isExperienceFilled = visible
        updateExperienceToolbarState()
    }

    /**
     * Button state: HIDE while the field is open, otherwise ADD when the experience text is empty
     * and SHOW when it still holds hidden text.
     */
    private fun updateExperienceToolbarState() {
        val toolbar = findViewById<EditorToolbar>(R.id.editor_toolbar)
        val image = presenter?.image
        toolbar.setPhotoEnabled(image == null)
        if (presenter?.isExperienceFilled == true) {
            findViewById<EditorToolbar>(R.id.editor_toolbar)
                .experienceState = ExperienceState.HIDE
        } else {
            if (experienceEditText.text.isNullOrEmpty()) {
                findViewById<EditorToolbar>(R.id.editor_toolbar)
                    .experienceState = ExperienceState.ADD
            } else {
                findViewById<EditorToolbar>(R.id.editor_toolbar)
                    .experienceState = ExperienceState.SHOW
            }
        }
    }

    /**
     * Rebuilds bookTarget from the presenter's book and page so the two stay the same; when there
     * is no book the cell is cleared and bookTarget is left as it was.
     */
    private fun refreshBookCell() {
        val book = presenter?.book
        if (book != null) {
            val bookUuid = book.uuid
            findViewById<NoteEditorBookCell>(R.id.book_picker_cell).setBookData(
                NoteEditorBookCell.BookData(
                    book.peekTitle().orEmpty(),
                    cover = book.peekImages()?.medium ?: book.peekImageUrl(),
                )
            )

            val page = presenter?.page
            if (page != null) {
                val catalogUuid = page.uuid
                bookTarget = BookTarget(bookUuid, catalogUuid)
                findViewById<NoteEditorBookCell>(R.id.book_picker_cell).setCatalog(page.name)
            } else {
                bookTarget = BookTarget(bookUuid, null)
                findViewById<NoteEditorBookCell>(R.id.book_picker_cell).setCatalog(null)
            }
        } else {
            findViewById<NoteEditorBookCell>(R.id.book_picker_cell).setBookData(null)
        }
        updateExperienceToolbarState()
    }

    /**
     * A local file is passed to ImageManager.saveCompressedImage and its result returned;
     * otherwise the presenter image's uri is returned, and null when there is no image.
     */
    private fun resolveAttachmentUri(): Uri? {
        val img = presenter?.image?.file
        if (img != null) {
            return ImageManager.saveCompressedImage(img, ImageType.NOTE_ATTACHMENT)
        }

        return presenter?.image?.uri
    }

    /**
     * Asks for confirmation only when hasChanges returns true; a null presenter leads straight to
     * finish.
     */
    private fun onExitRequested() {
        val content = noteEditText.text.toString()
        val experience = experienceEditText.text.toString()
        if (presenter?.hasChanges(
                content = content,
                experience = experience,
                page = findViewById<NoteEditorBookCell>(R.id.book_picker_cell).getPage(),
                imageURL = resolveAttachmentUri(),
            ) == true
        ) {
            DialogStyleFactory.createBuilder(this).setMessage(getString(R.string.note_editor_safe_exit_alert))
                .setNegativeButton(getString(R.string.note_editor_safe_exit_cancel)) { _, _ -> }
                .setPositiveButton(getString(R.string.note_editor_safe_exit_confirm)) { _, _ ->
                    finish()
                }
                .create().show()
        } else {
            finish()
        }
    }

    /**
     * Empty or unchanged UUIDs are ignored; choosing a different book always drops the catalog.
     */
    private fun applyBookUuid(bookUUID: String?) {
        if (bookUUID.isNullOrEmpty()) {
            return
        }
        if (bookUUID == bookTarget?.bookUUID) {
            return
        }
        bookTarget = BookTarget(bookUUID, null)
        presenter?.selectBook(bookTarget)
        refreshBookCell()
    }

    /**
     * An empty UUID clears the catalog, the same one is ignored, and a new one applies only when a
     * book is already known.
     */
    private fun applyCatalogUuid(catalogUUID: String?) {
        if (catalogUUID.isNullOrEmpty()) {
            onCatalogCleared()
            return
        }

        if (catalogUUID == bookTarget?.catalogUUID) {
            return
        }

        bookTarget?.bookUUID?.let {
            bookTarget = BookTarget(it, catalogUUID)
            presenter?.selectBook(bookTarget)
            refreshBookCell()
        }
    }

    private fun focusNoteEditText() {
        noteEditText.requestFocus()
    }

    /**
     * Runs for every touch before any view sees it, and the event is always passed on to super
     * afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val toolbar = findViewById<EditorToolbar>(R.id.editor_toolbar)
        // Rects are in screen coordinates; a hidden experience field leaves experienceRect empty, so
        // it matches no point.
        val noteRect = Rect()  // 笔记输入框的可见区域
        val experienceRect = Rect()
        val rectToolbar = Rect()
        toolbar.getGlobalVisibleRect(rectToolbar)
        noteEditText.getGlobalVisibleRect(noteRect)
        experienceEditText.getGlobalVisibleRect(experienceRect)
        // True when the touch lies below the note field and above the toolbar.
        val isShownKeyboard = noteRect.bottom < ev.rawY.toInt() && rectToolbar.top > ev.rawY.toInt()
        // 按下的点不在输入框、工具栏以及两者之间时，交给 clipboardHelper 处理
        if (!noteRect.contains(ev.rawX.toInt(), ev.rawY.toInt()) && !rectToolbar.contains(
                ev.rawX.toInt(),
                ev.rawY.toInt()
            ) && !experienceRect.contains(ev.rawX.toInt(), ev.rawY.toInt()) && !isShownKeyboard
        ) {
            // Called only for touches outside the note field, the toolbar, the experience field
            // and the band between the note field and the toolbar.
            clipboardHelper.intercept(this, ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        private const val EXTRA_NOTE_UUID = "noteUUID"
        private const val EXTRA_NOTE_CONTENT = "noteContent"
        private const val EXTRA_IMAGE = "image"
        /**
         * Key for the saved-state bundle, not for an intent.
         */
        private const val EXTRA_IS_OPEN_EXPERIENCE = "IsOpenExperience"

        const val TAG = "NoteEditor"
        private const val EXTRA_BOOK_UUID = "bookUUID"
        private const val EXTRA_CATALOG_UUID = "catalogUUID"
    }


    object IntentHelper {
        /**
         * Opens an existing note by UUID; book and catalog come from the presenter.
         */
        class NoteIntentBuilder(private val context: Context, private val noteUUID: String) {
            fun buildIntent(): Intent {
                return Intent(context, NoteEditorActivity::class.java).apply {
                    putExtra(EXTRA_NOTE_UUID, noteUUID)
                }
            }
        }

        /**
         * Builds the intent for a new note; every extra is optional, and when a catalog UUID is
         * set the book UUID is ignored by loadParam.
         */
        class EditorIntentBuilder(private val context: Context) {

            private var bookUUID: String? = null
            private var catalogUUID: String? = null
            private var noteContent: String? = null
            private var imagePath: String? = null

            fun setBookUuid(bookUUID: String?): EditorIntentBuilder {
                this.bookUUID = bookUUID
                return this
            }

            fun setCatalogUuid(catalogUUID: String?): EditorIntentBuilder {
                this.catalogUUID = catalogUUID
                return this
            }

            fun setNoteContent(noteContent: String?): EditorIntentBuilder {
                this.noteContent = noteContent
                return this
            }

            fun setImagePath(path: String?): EditorIntentBuilder {
                this.imagePath = path
                return this
            }

            fun buildIntent(): Intent {
                return Intent(context, NoteEditorActivity::class.java).apply {
                    putExtra(EXTRA_BOOK_UUID, bookUUID)
                    putExtra(EXTRA_CATALOG_UUID, catalogUUID)
                    putExtra(EXTRA_IMAGE, imagePath)
                    putExtra(EXTRA_NOTE_CONTENT, noteContent)
                }
            }
        }
    }

    /**
     * Data class, so the equality checks in applyBookUuid and applyCatalogUuid compare values.
     */
    data class BookTarget(val bookUUID: String?, val catalogUUID: String?)
}
