package sh.tyy.dalvotia.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import sh.tyy.dalvotia.usercenter.UserCenterManager
import java.io.File

/**
 * A page picked from the album and cropped goes to recognition: a free user with a bound phone
 * passes the quota checks and the picture reaches the OCR service (here its stand-in, which can't
 * reach the cloud, so the screen reports the failure).
 */
@RunWith(RobolectricTestRunner::class)
class OcrCaptureTest {
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /** The camera opened as the note editor does, a 600×800 page picked from the album and shown for cropping. */
    private fun cameraWithAPickedPage(): OCRCameraActivity {
        // The user has the crop magnifier off (it copies the screen's pixels, which this machine can't).
        AppSettings.isMagnifierEnabled = false
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE)
        val page = File(app.cacheDir, "page.png").apply {
            outputStream().use { Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        // The note editor opens the camera through its result contract.
        val camera = Robolectric.buildActivity(OCRCameraActivity::class.java,
            OCRCameraActivity.ResultContract().createIntent(app, Unit)).setup().get()
        camera.albumButton.performClick()
        val picker = shadowOf(camera).nextStartedActivityForResult
        shadowOf(camera).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(page)))
        shadowOf(Looper.getMainLooper()).idle()
        camera.window.decorView.apply { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) }
        return camera
    }

    /** A finger dragged over the crop view from the fraction [from] of its size to [to], drawing one area. */
    private fun drag(camera: OCRCameraActivity, from: Float, to: Float) {
        val crop = camera.cropView
        val t = SystemClock.uptimeMillis()
        for ((action, f) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            crop.onTouchEvent(MotionEvent.obtain(t, t, action, crop.width * f, crop.height * f, 0))
        }
    }

    @Test
    fun aPickedPageGoesToRecognition() {
        val server = AccountTesting.backend()
        AccountTesting.storedUser(server, "13800000051")
        UserCenterManager.setup(app)
        val camera = cameraWithAPickedPage()
        // The picked page is shown for cropping.
        assertEquals(600, camera.previewImageView.bitmap!!.width)

        drag(camera, 0.2f, 0.7f)
        camera.takePhotoButton.performClick()

        assertEquals("识别失败: the OCR service cannot be reached", waitFor { ShadowToast.getTextOfLatestToast() })
    }

    /** Undo while cropping removes the whole selection, of two areas too. */
    @Test
    fun undoClearsTheSelection() {
        val camera = cameraWithAPickedPage()
        val crop = camera.cropView
        drag(camera, 0.1f, 0.3f)
        drag(camera, 0.5f, 0.7f)
        assertEquals(2, crop.cropAreas.size)
        camera.undoButton.performClick()

        assertEquals(0, crop.cropAreas.size)
    }
}
