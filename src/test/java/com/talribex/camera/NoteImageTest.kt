/*
 * Drives the note editor's photo flow under Robolectric: it opens a new NoteEditorActivity, taps
 * the photo button and an option of the sheet dialog, then builds whichever screen the editor
 * started from its recorded intent. Results go back by hand with receiveResult, since started
 * activities are only recorded, not run. Permissions are granted through the application shadow,
 * and where they are missing the editor shows an explanation dialog first. Crop results are read
 * through CropImageContract and decoded to check the picture's orientation.
 */
package com.talribex.camera

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.talribex.camera.crop.ResizableRectCropActivity
import dalvotia.app.R
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import sh.tyy.dalvotia.note.editor.NoteEditorActivity
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor

/** The note editor's photo button: camera screen, album, crop screen and the permission asked first. */
@RunWith(RobolectricTestRunner::class)
class NoteImageTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The order matters: the gallery test compares these with the requested permissions as a list.
     */
    private val media = arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)

    /** Opens a new note and picks [option] (camera_button or photo_library_button) of the photo sheet. */
    private fun editorPicking(option: Int): NoteEditorActivity {
        val editor = Robolectric.buildActivity(NoteEditorActivity::class.java,
            NoteEditorActivity.IntentHelper.EditorIntentBuilder(app).buildIntent()).setup().get()
        // Advances the main looper by one second so tasks posted with a delay during setup run
        // before the photo button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        editor.findViewById<View>(R.id.photo_button).performClick()
        // The photo sheet is the latest dialog, and option is a view ID inside it.
        ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
        // Runs what the click posted: starting the camera or album, or showing a permission
        // explanation.
        shadowOf(Looper.getMainLooper()).idle()
        return editor
    }

    /** A 40×20 photo in the gallery. */
    private fun photo(): Uri = Uri.fromFile(File(app.cacheDir, "photo.png").apply {
        outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    })

    /**
     * Hands the result code and data that from finished with back to the activity that started
     * request, as the system would once from finishes.
     */
    private fun ShadowActivity.answer(request: ShadowActivity.IntentForResult, from: Activity) =
        receiveResult(request.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)

    /**
     * The camera screen opened from the editor: the stand-in camera takes no picture, so the
     * screen stays; a photo from the album is written out and handed back, and the editor sends
     * it on to the crop screen.
     */
    @Test
    fun albumPhotoFromTheCameraScreenGoesToTheCropScreen() {
        // Granting camera and media access up front means no explanation dialog appears and the
        // camera screen is started at once.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, *media)
        val editor = editorPicking(R.id.camera_button)
        val cameraRequest = shadowOf(editor).nextStartedActivityForResult
        val camera = Robolectric.buildActivity(SimpleCameraActivity::class.java, cameraRequest.intent).setup().get()

        camera.findViewById<View>(R.id.take_photo_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Without a captured picture the camera screen must not finish.
        assertFalse(camera.isFinishing)

        camera.findViewById<View>(R.id.album_button).performClick()
        val album = shadowOf(camera).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.action)
        shadowOf(camera).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(photo()))
        // The picked image is written out before the screen finishes, so the test waits until
        // isFinishing turns true; takeIf gives null until then.
        waitFor { camera.isFinishing.takeIf { it } }

        shadowOf(editor).answer(cameraRequest, camera)
        // Given the camera's result, the editor starts the crop screen next instead of attaching
        // the image.
        val crop = shadowOf(editor).nextStartedActivityForResult
        assertEquals(ResizableRectCropActivity::class.java.name, crop.intent.component!!.className)
    }

    /** A gallery photo, turned a quarter on the crop screen, comes back upright into the note. */
    @Test
    fun rotatedCropIsAttachedToTheNote() {
        shadowOf(app).grantPermissions(*media)
        val editor = editorPicking(R.id.photo_library_button)
        val album = shadowOf(editor).nextStartedActivityForResult
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(photo()))
        val cropRequest = shadowOf(editor).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(ResizableRectCropActivity::class.java, cropRequest.intent).setup().get()
        // Waits until the crop view reports a non-null wholeImageRect, so the rotate and confirm
        // clicks act on a loaded picture.
        waitFor { crop.findViewById<com.theartofdev.edmodo.domo_cropper.CropImageView>(R.id.crop_image_view).wholeImageRect }

        crop.findViewById<View>(R.id.rotation_button).performClick()
        crop.findViewById<View>(R.id.confirm_button).performClick()
        waitFor { crop.isFinishing.takeIf { it } }
        // The !! fails the test when parseResult gives null for this result code and data.
        val result = ResizableRectCropActivity.CropImageContract().parseResult(shadowOf(crop).resultCode, shadowOf(crop).resultIntent)!!
        assertEquals(null, result.error)
        val cropped = BitmapFactory.decodeFile(result.uri!!.path)
        // The source photo is 40 wide and 20 high; one quarter turn swaps the sides, so the saved
        // crop must be 20 by 40.
        assertEquals(20 to 40, cropped.width to cropped.height)

        shadowOf(editor).answer(cropRequest, crop)
        // The image picker toolbar is expected to show once the crop result reaches the editor.
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.image_picker_toolbar).visibility)
    }

    /**
     * Without the media permission the editor first explains, in its own words, why it asks; the
     * system request follows the explanation and, once allowed, the gallery opens.
     */
    @Test
    fun galleryAsksForMediaAccessAfterExplaining() {
        // No permission is granted in this test, so picking the library shows the explanation
        // dialog rather than the gallery.
        val editor = editorPicking(R.id.photo_library_button)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        assertTrue(message, message.contains(editor.getString(R.string.talribex_permission_usage_pick_note_image)))
        // Nothing may be launched before the user answers the dialog.
        assertEquals(null, shadowOf(editor).nextStartedActivityForResult)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(editor).lastRequestedPermission
        assertEquals(media.toList(), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*media)
        // The permission result is delivered by hand; an IntArray of zeros means
        // PERMISSION_GRANTED for every requested permission.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(media.size))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(editor).nextStartedActivityForResult.intent.action)
    }

    /** A file from the album that is no picture leaves the camera screen taking photos. */
    @Test
    fun albumFileThatIsNoPictureKeepsTheCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, *media)
        val camera = Robolectric.buildActivity(SimpleCameraActivity::class.java).setup().get()
        camera.findViewById<View>(R.id.album_button).performClick()
        val album = shadowOf(camera).nextStartedActivityForResult
        // A plain text file is handed back as the album's pick.
        val text = Uri.fromFile(File(app.cacheDir, "note.txt").apply { writeText("not a picture") })
        shadowOf(camera).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(text))
        shadowOf(Looper.getMainLooper()).idle()

        // The camera stays in CAPTURE mode and keeps running, so the bad file is ignored rather
        // than ending the screen.
        assertEquals(CameraActivity.CameraMode.CAPTURE, camera.mode)
        assertFalse(camera.isFinishing)
    }
}
