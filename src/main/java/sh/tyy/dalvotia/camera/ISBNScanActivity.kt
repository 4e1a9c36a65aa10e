/*
 * Runs a barcode-scanning screen that collects books by ISBN, lets the user set a reading status
 * and a target group, and returns the imported books' UUIDs to its caller. Each decoded barcode
 * goes to onScanQRCodeSuccess, which checks and deduplicates the ISBN, searches through the
 * presenter and adds any hits to the horizontal book list. Spotting is paused during each search
 * and restarted by whichever callback or dialog button ends it. The adapter's count listener
 * drives updateBookCountView, and onCompleteClicked imports the listed books, files them into a
 * group and finishes with RESULT_OK. ISBNScanContract builds the launching intent with an optional
 * preset group UUID and reads the UUID list back.
 */
package sh.tyy.dalvotia.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.qrcode.core.BarcodeType
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.activityCameraRequest
import com.talribex.uikit.next.NextCell
import permissions.dispatcher.ktx.PermissionsRequester
import platform.DimensionUtils
import dalvotia.app.R
import dalvotia.app.ScanAction
import sh.tyy.dalvotia.choosegroup.ChooseGroupDialogFragment
import sh.tyy.dalvotia.choosegroup.CreateGroupDialog
import sh.tyy.dalvotia.readingstatus.ReadingStatusDialog
import sh.tyy.dalvotia.service.ReportNewBookClient
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

/**
 * Implements both group-dialog listeners so ChooseGroupDialogFragment and CreateGroupDialog report
 * their result here, where it is forwarded to presenter.selectGroup.
 */
class ISBNScanActivity : ScanActivity(), ChooseGroupDialogFragment.ChooseGroupListener,
    CreateGroupDialog.Listener {
    /**
     * True while the user has switched the torch on, which keeps the torch button visible even
     * when the scene turns bright.
     */
    private var flashlightOn = false
    /**
     * Holds the latest isDark reading from the camera, so it is true when the scene is dark. It
     * decides whether switching the torch off also hides its button.
     */
    private var lightDetected = false
    private var beepPlayer: MediaPlayer? = null
    private lateinit var bookRecycleView: RecyclerView
    private lateinit var isbnAdapter: BookListAdapter
    /**
     * Read from the launching intent in onCreate and applied in onStart, after the presenter
     * exists. A null value skips the selection.
     */
    private var presetGroupUuid: String? = null
    private lateinit var cameraPermissionRequester: PermissionsRequester
    /**
     * Set while a search runs so that barcodes decoded in the meantime are ignored. The search
     * callback clears it on both the error and the success paths.
     */
    private var searchInProgress: Boolean = false

    // Name of a group to create on completion; shown in the group cell when no group is selected
    private var newGroupName: String = ""

    override fun onStart() {
        super.onStart()

        // A new presenter is built on every onStart, so the listener and the preset group are
        // applied again each time the activity starts.
        presenter = ScanPresenter(this)
        presenter?.setGroupChangeListener { group ->
            if (group != null) {
                findViewById<NextCell>(R.id.choose_group).text = group.title
            } else {
                // With no group selected, the cell shows the pending new group name if one is set,
                // and the select_group placeholder otherwise.
                findViewById<NextCell>(R.id.choose_group).text = if (newGroupName.isEmpty()) {
                    getString(R.string.select_group)
                } else {
                    newGroupName
                }
            }
        }

        // Runs after the listener is attached, so any group-change notification caused by this
        // selection reaches the cell.
        presetGroupUuid?.let {
            presenter?.selectGroup(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_barcode)

        StatisticsTracker.reportEnterIntoMultiIsbn()
        // A non-null data string is counted as a shortcut launch for statistics.
        if (intent.dataString != null) {
            StatisticsTracker.reportShortcutClick(ScanAction.SCAN_ISBN)
        }

        DimensionUtils.applyImmersiveStatusBar(this)
        DimensionUtils.setStatusBarColor(
            this,
            android.R.color.transparent
        )

        // Of the three callbacks only the last does anything: it starts barcode spotting on the
        // scanner view.
        cameraPermissionRequester = activityCameraRequest(
            getString(R.string.talribex_permission_usage_scan_isbn_qr_code),
            {},
            {},
            { zxingView?.startSpot() }
        )

        // Same key as PRESET_GROUP_UUID_KEY, which ISBNScanContract writes only when the caller
        // passes a non-empty group UUID.
        presetGroupUuid = intent.getStringExtra("presetGroupUUID")

        bookRecycleView = findViewById(R.id.recycler_view_book)

        zxingView = findViewById(R.id.zxingview)
        // Limits decoding to one-dimensional barcodes.
        zxingView?.setType(BarcodeType.ONE_DIMENSION, null)

        // The adapter's callback opens the reading-status editor for the given book.
        isbnAdapter = BookListAdapter(this) { book -> showEditionPicker(book) }

        findViewById<Toolbar>(R.id.toolbar).title = ""
        setSupportActionBar(findViewById(R.id.toolbar))

        findViewById<View>(R.id.close_button).setOnClickListener { v -> onCloseClicked(v) }
        findViewById<View>(R.id.torch_btn).setOnClickListener { v -> onTorchClicked(v) }

        bookRecycleView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        bookRecycleView.adapter = isbnAdapter
        // Beep played on each accepted scan. It is released in onDestroy.
        this.beepPlayer = MediaPlayer.create(this.applicationContext, R.raw.scan)

        // Sets the empty state before the count listener is attached, so the first render does not
        // wait for an adapter change.
        updateBookCountView(0)
        isbnAdapter.setOnCountChangedListener { updateBookCountView(it) }

        findViewById<NextCell>(R.id.choose_group).refreshTheme(
            R.color.isbn_cell_text,
            R.color.isbn_shadows,
            R.drawable.arrows
        )
        findViewById<NextCell>(R.id.choose_group).setOnClickListener { onChooseGroupClicked(it) }
        findViewById<TextView>(R.id.complete_button).setOnClickListener { onCompleteClicked(it) }

        // 请求相机权限
        cameraPermissionRequester.launch()
    }

    /**
     * The back button and the close button both go through confirmExit, which asks before
     * discarding scanned books.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    override fun onDestroy() {
        super.onDestroy()
        beepPlayer?.release()
        beepPlayer = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every item so the book cells pick up resources for the new configuration.
        isbnAdapter.notifyDataSetChanged()
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        super.onCameraAmbientBrightnessChanged(isDark)
        lightDetected = isDark
        // The torch button appears whenever the scene is dark. On bright frames it is hidden only
        // if the torch is off, so the user can still switch a lit torch off.
        if (isDark) {
            findViewById<View>(R.id.torch_btn).visibility = View.VISIBLE
        } else if (!flashlightOn) {
            findViewById<View>(R.id.torch_btn).visibility = View.INVISIBLE
        }
    }

    override fun onScanQRCodeSuccess(result: String?) {
        super.onScanQRCodeSuccess(result)
        // Hyphens are stripped before validation, so 978-7-02-000220-7 becomes 9787020002207. A
        // null result skips the search and goes straight to the restart at the end.
        result?.replace("-", "")?.let { isbn ->
            if (IsbnValidator.isValidIsbn(isbn) && !searchInProgress && !isbnAdapter.containsIsbn(isbn)) {
                // Reached only for a valid ISBN that is not already listed while no other search
                // runs. The flag blocks further searches until the callback clears it.
                searchInProgress = true
                beepPlayer?.start()
                val d = DimoLogoView.createHudDialog(this)
                d.showSafely()
                // The callback always dismisses the HUD first. It then handles the error, empty
                // and non-empty outcomes and clears searchInProgress on every path.
                presenter?.searchDoubanBooks(isbn, 0, 20) { books, error ->
                    d.dismissSafely()
                    if (error != null) {
                        // On error nothing is added and spotting resumes, so the same barcode can
                        // be scanned again.
                        Log.e("SearchBook", "query book fail, isbn: $isbn error: $error")
                        zxingView?.startSpot()
                    } else {
                        StatisticsTracker.reportScanBookSuccess()
                        // A null list counts as zero books, so null and empty results both show
                        // the not-found dialog.
                        if ((books?.size ?: 0) <= 0) {
                            val builder =
                                DialogStyleFactory.createBuilder(this@ISBNScanActivity)
                            builder.setTitle(getString(R.string.alert_isbn_no_found_title))
                            builder.setMessage(getString(R.string.alert_isbn_no_found_message))
                            builder.setPositiveButton(getString(R.string.alert_isbn_btn_positive)) { _, _ ->
                                zxingView?.startSpot()
                            }
                            // The negative button reports the ISBN as a new book. Spotting then
                            // resumes from that report's own callbacks, not from here.
                            builder.setNegativeButton(getString(R.string.alert_isbn_btn_negative)) { _, _ -> submitNewBookReport(isbn) }
                            val alertDialog = builder.create()
                            alertDialog.showSafely()
                        } else {
                            // Passes every returned book to the adapter, so one ISBN can add
                            // several entries.
                            isbnAdapter.addBooks(books.orEmpty().map { book -> ISBNBook(book) })
                            zxingView?.startSpot()
                        }
                    }
                    searchInProgress = false
                }
                // Returning skips the trailing startSpot, so spotting stays paused during the
                // search. It resumes from the callback after results are added or the search
                // fails, or from the not-found dialog's buttons.
                return
            }
        }
        zxingView?.startSpot()
    }

    override fun onCreateGroupRequested(
        chooseGroupDialogFragment: ChooseGroupDialogFragment
    ) {
        // Opens the create dialog with an empty list. The new group's UUID comes back through
        // onGroupCreated.
        CreateGroupDialog.newInstance(
            emptyList()
        ).show(supportFragmentManager, "3")
    }

    override fun onGroupSelected(
        chooseGroupDialogFragment: ChooseGroupDialogFragment,
        bookGroupUUID: String?
    ) {
        // The UUID is passed through unchanged, including null.
        presenter?.selectGroup(bookGroupUUID)
    }

    override fun onGroupCreated(groupUUID: String) {
        presenter?.selectGroup(groupUUID)
    }

    private fun onCloseClicked(v: View?) {
        confirmExit()
    }

    private fun onTorchClicked(v: View?) {
        // Toggles both the camera torch and the button icon. The light overlay is visible only
        // while the torch is on.
        flashlightOn = !flashlightOn
        if (flashlightOn) {
            zxingView?.openFlashlight()
            findViewById<View>(R.id.light_image_view).visibility = View.VISIBLE
            (findViewById<View>(R.id.torch_btn) as ImageView).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.flashlight_on
                )
            )
        } else {
            zxingView?.closeFlashlight()
            (findViewById<View>(R.id.torch_btn) as ImageView).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.flashlight_off
                )
            )
            findViewById<View>(R.id.light_image_view).visibility = View.INVISIBLE
            // When the scene is no longer dark, switching the torch off also hides its button,
            // matching onCameraAmbientBrightnessChanged.
            if (!lightDetected) {
                findViewById<View>(R.id.torch_btn).visibility = View.INVISIBLE
            }
        }
    }

    private fun onChooseGroupClicked(v: View?) {
        StatisticsTracker.reportIsbnSelectedGroup()
        // Passes the current group's UUID, or null when no group is selected.
        ChooseGroupDialogFragment.newInstance(
                presenter?.getCurrentGroup()?.uuid,
                true
            )
            .show(supportFragmentManager, "2")
    }

    private fun onCompleteClicked(v: View?) {
        StatisticsTracker.reportIsbnClickCompleteButton()
        // Does nothing when there is no presenter or the list is empty. Past this check the
        // activity always finishes with RESULT_OK.
        if (presenter == null || isbnAdapter.books.isEmpty()) {
            return
        }
        // Import runs before grouping, and the returned books supply the UUIDs sent back to the
        // caller.
        val books = presenter!!.importBooks(isbnAdapter.books)
        if (presenter!!.getCurrentGroup() != null) {
            presenter!!.addBooksToCurrentGroup(books)
        } else if (newGroupName.isNotEmpty()) {
            val error = presenter!!.createGroup(books, newGroupName)
            // A failed group creation only shows an error toast. The activity still finishes and
            // returns the imported books.
            if (error != null) {
                ToastBuilder(this)
                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(error.getMessage(this))
                    .show()
            }
        }
        val bookUUIDs = books.map { book -> book.uuid }
        val intent = Intent()
        // Read back by ISBNScanContract.parseResult under the same key.
        intent.putStringArrayListExtra(CREATED_BOOKS_UUID_KEY, ArrayList(bookUUIDs))
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun showEditionPicker(book: ISBNBook) {
        val rootView = findViewById<RelativeLayout>(R.id.isbn_root_view)
        // The chosen status is written back to the adapter by the book's id.
        ReadingStatusDialog.showEditor(this, rootView, book.readingStatus) { status ->
            isbnAdapter.updateReadingStatus(book.book.id, status)
        }
    }

    private fun updateBookCountView(total: Int) {
        // A total of zero hides the count text and the list, shows the empty view and styles the
        // complete button as inactive. Any other total shows the list and formats the count into
        // isbn_identity_success; for example, 3 is inserted as the string "3".
        if (total == 0) {
            findViewById<TextView>(R.id.text_view).visibility = View.GONE
            findViewById<TextView>(R.id.complete_button).background =
                ContextCompat.getDrawable(this, R.drawable.note_editor_no_complete_bg)
            findViewById<TextView>(R.id.complete_button).setTextColor(
                ContextCompat.getColor(
                    this, R.color.isbn_complete_btn_no_activate
                )
            )
            findViewById<TextView>(R.id.empty_view).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_view_book).visibility = View.GONE
            findViewById<TextView>(R.id.complete_button).isClickable = false
        } else {
            findViewById<TextView>(R.id.text_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_view).text =
                String.format(resources.getString(R.string.isbn_identity_success), total.toString())
            findViewById<TextView>(R.id.complete_button).setTextColor(
                ContextCompat.getColor(this, R.color.isbn_complete_btn_activate)
            )
            findViewById<TextView>(R.id.complete_button).background =
                ContextCompat.getDrawable(this, R.drawable.note_editor_complete_bg)
            findViewById<TextView>(R.id.complete_button).isClickable = true
            findViewById<TextView>(R.id.empty_view).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler_view_book).visibility = View.VISIBLE
        }
    }

    private fun submitNewBookReport(isbn: String) {
        // On success a confirmation dialog appears, and its button resumes spotting. On failure a
        // toast is shown, spotting resumes at once and the error is logged. Spotting stays paused
        // until one of these runs, because the not-found dialog did not restart it.
        ReportNewBookClient
            .reportNewBook(isbn, "", "", "", {
                val builder =
                    DialogStyleFactory.createBuilder(this)
                builder.setTitle(getString(R.string.submit_success))
                builder.setMessage(getString(R.string.submit_success_message))
                builder.setPositiveButton(R.string.i_known) { dialog, which -> zxingView?.startSpot() }
                val alertDialog = builder.create()
                alertDialog.showSafely()
            }, { throwable: Throwable? ->
                Toast.makeText(this, getString(R.string.submit_error), Toast.LENGTH_LONG).show()
                zxingView?.startSpot()
                Log.e("ReportNewBook", "fetch activities error: $throwable")
            })
    }

private fun confirmExit() {
        // An empty list exits through the superclass back handling. Calling this class's
        // onBackPressed would loop back into confirmExit.
        if (isbnAdapter.books.size == 0) {
            super.onBackPressed()
        } else {
            val builder =
                DialogStyleFactory.createBuilder(this)
            builder.setTitle(getString(R.string.alert_isbn_exit_title))
            builder.setMessage(getString(R.string.alert_isbn_exit_message))
            builder.setPositiveButton(getString(R.string.note_editor_safe_exit_cancel)) { _, _ -> }
            // Only the negative button finishes the activity. No result is set on this path, so
            // the caller gets RESULT_CANCELED and ISBNScanContract returns an empty list.
            builder.setNegativeButton(getString(R.string.note_editor_safe_exit_confirm)) { _, _ -> finish() }
            val alertDialog = builder.create()
            alertDialog.showSafely()
        }
    }

companion object {
    private const val PRESET_GROUP_UUID_KEY = "presetGroupUUID"
    private const val CREATED_BOOKS_UUID_KEY = "createdBooksUUID"
}

class ISBNScanContract : ActivityResultContract<String?, List<String>>() {
    /**
     * A null or empty input adds no extra, so the activity starts without a preset group.
     */
    override fun createIntent(context: Context, input: String?): Intent {
        return Intent(context, ISBNScanActivity::class.java)
            .apply {
                if (!input.isNullOrEmpty()) {
                    putExtra(PRESET_GROUP_UUID_KEY, input)
                }
            }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<String> {
        // A non-OK result code or a missing extra yields an empty list rather than null.
        if (resultCode != Activity.RESULT_OK) {
            return emptyList()
        }

        return intent?.getStringArrayListExtra(CREATED_BOOKS_UUID_KEY) ?: emptyList()
    }

}
}
