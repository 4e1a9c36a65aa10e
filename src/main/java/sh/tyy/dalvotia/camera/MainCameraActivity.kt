/*
 * Camera screen for OCR or plain capture that hands its outcome to the note editor, together with
 * the book and catalog UUIDs it was started with. It opens in TEXT_OCR mode, and the write button
 * is hidden only in CAPTURE mode. On each start, an image added in the last ten minutes is shown
 * on the album button, if read permission is held. In CAPTURE mode, the preview bitmap is saved to
 * cache and cropped, and the crop result opens the editor with an image path. OCR text reaches the
 * editor through returnResult. Each route finishes this activity before starting the editor.
 */
package sh.tyy.dalvotia.camera

import android.Manifest
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.core.content.ContextCompat
import com.talribex.camera.CameraTabToolBar
import com.talribex.camera.crop.ResizableRectCropActivity
import com.talribex.uikit.ToastBuilder
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileOutputStream
import permissions.dispatcher.PermissionUtils
import dalvotia.app.R
import dalvotia.app.ScanAction
import sh.tyy.dalvotia.note.editor.NoteEditorActivity
import sh.tyy.dalvotia.trdsdk.StatisticsTracker

class MainCameraActivity : OCRCameraActivity() {

    /**
     * Read from the start intent in onCreate and passed into every editor intent built here.
     * Either may be null.
     */
    private var bookUuid: String? = null
    private var catalogUuid: String? = null
    /**
     * Registered as a property initializer, so registration happens before the activity is
     * started, as the result API requires.
     */
    private val cropLauncher = registerForActivityResult(ResizableRectCropActivity.CropImageContract()) {
        onCropResult(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bookUuid = intent.getStringExtra(EXTRA_BOOK_UUID)
        catalogUuid = intent.getStringExtra(EXTRA_CATALOG_UUID)
        rightButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_write))
        rightButton.setOnClickListener(::openNoteEditor)
        tabToolbar.modes = listOf(CameraTabToolBar.Mode.CAPTURE, CameraTabToolBar.Mode.TEXT_OCR)
        tabToolbar.mode = CameraTabToolBar.Mode.TEXT_OCR
        tabToolbar.modeChange = {
            rightButton.visibility = if (it == CameraTabToolBar.Mode.CAPTURE) View.INVISIBLE else View.VISIBLE
        }

        // Any data string on the start intent is reported as an OCR shortcut click.
        if (intent.dataString != null) {
            StatisticsTracker.reportShortcutClick(ScanAction.OCR)
        }
    }

    /**
     * Runs on every start, so the thumbnail is refreshed when the user returns to this screen.
     */
    override fun onStart() {
        super.onStart()
        loadLatestScreenshot()
    }

    private fun loadLatestScreenshot() {
        // The permission set depends on the API level: 33 and later use the media permissions, 29
        // to 32 need only read storage, and older levels need read and write. If any permission is
        // missing, the thumbnail is skipped; nothing requests permission here.
        val permissions = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            else -> {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
        if (!PermissionUtils.hasSelfPermissions(this, *permissions)) {
            return
        }

        val path = queryLatestScreenshotPath() ?: return
        val file = File(path)
        if (!file.exists()) {
            return
        }

        // Decodes to fit within 1024×1024 with the aspect ratio kept, and never enlarges smaller
        // images.
        Picasso.get().load(file)
            .resize(1024, 1024)
            .centerInside()
            .onlyScaleDown()
            .into(albumButton)
    }

    private fun queryLatestScreenshotPath(): String? {
        var cursor: Cursor? = null
        try {
            // DATE_ADDED is in seconds, so the cutoff is now in seconds minus 600. For example, at
            // now = 5,000 s, images added at 4,400 s or later match.
            val tenMinutesAgo = (System.currentTimeMillis() / 1000) - (60 * 10)
            // Any image in that window matches, not only screenshots. Rows are sorted newest
            // first, and only the first row's DATA path is read.
            cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA),
                MediaStore.Images.Media.DATE_ADDED + " >= ?",
                arrayOf("" + tenMinutesAgo),
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            } else {
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            cursor?.close()
        }
    }

    override fun showCropUi() {
        super.showCropUi()

        if (tabToolbar.mode == CameraTabToolBar.Mode.CAPTURE) {
            val bitmap = previewImageView.bitmap ?: return
            // The fixed name means each capture overwrites the previous file.
            val cacheFile = File(cacheDir, "main_camera_captured_image.png")
            val out = FileOutputStream(cacheFile)
            try {
                // use closes the stream even if compress throws. The crop screen is launched only
                // after the file is written.
                out.use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                }
                cropLauncher.launch(Uri.fromFile(cacheFile))
                // Zero animations make the crop screen replace the camera without a transition.
                overridePendingTransition(0, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun clearCrop() {
        super.clearCrop()

        // The undo is reported only after the base class has cleared the crop.
        StatisticsTracker.reportClickRepealSelect()
    }


    /**
     * Opens an empty editor carrying only the UUIDs.
     */
    private fun openNoteEditor(view: View) {
        val intent = NoteEditorActivity.IntentHelper.EditorIntentBuilder(this)
            .setBookUuid(bookUuid)
            .setCatalogUuid(catalogUuid)
            .buildIntent()
        finish()
        startActivity(intent)
    }

    private fun onCropResult(result: ResizableRectCropActivity.ActivityResult?) {
        // A null result or a null uri ends silently. An error shows its message in an error toast
        // and keeps the camera open.
        result ?: return
        val failure = result.error
        if (failure != null) {
            ToastBuilder(this)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setText(failure.localizedMessage ?: "")
                .show()
            return
        }
        val imageUri = result.uri ?: return

        val intent = NoteEditorActivity.IntentHelper.EditorIntentBuilder(this)
            .setBookUuid(bookUuid)
            .setCatalogUuid(catalogUuid)
            .setImagePath(imageUri.path)
            .buildIntent()
        finish()
        startActivity(intent)
    }

    /**
     * Text from the base class becomes the new note's content, and the editor slides in with the
     * present animation.
     */
    override fun returnResult(result: String) {
        super.returnResult(result)

        val intent = NoteEditorActivity.IntentHelper.EditorIntentBuilder(this)
            .setBookUuid(bookUuid)
            .setCatalogUuid(catalogUuid)
            .setNoteContent(result)
            .buildIntent()
        finish()
        startActivity(intent)
        overridePendingTransition(R.anim.dimo_present, R.anim.dimo_nothing)
    }

    /**
     * Builds the intent that starts this activity. Null UUIDs are stored as null extras, which
     * onCreate reads back as null.
     */
    class Builder(private val context: Context) {

        private var bookUuid: String? = null
        private var catalogUuid: String? = null

        fun setBookUuid(bookUuid: String?): Builder {
            this.bookUuid = bookUuid
            return this
        }

        fun setCatalogUuid(catalogUuid: String?): Builder {
            this.catalogUuid = catalogUuid
            return this
        }

        fun build(): Intent {
            val intent = Intent(context, MainCameraActivity::class.java)
            intent.putExtra(EXTRA_BOOK_UUID, bookUuid)
            intent.putExtra(EXTRA_CATALOG_UUID, catalogUuid)
            return intent
        }
    }

    companion object {

        /**
         * Private keys shared by Builder and onCreate, so callers must use Builder to supply the
         * UUIDs.
         */
        private const val EXTRA_BOOK_UUID = "bookUUID"
        private const val EXTRA_CATALOG_UUID = "catalogUUID"
    }
}
