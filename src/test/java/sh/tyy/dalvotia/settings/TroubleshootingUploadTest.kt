package sh.tyy.dalvotia.settings

import android.view.View
import dalvotia.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import service.ServiceHost
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import sh.tyy.dalvotia.usercenter.UserCenterManager

@RunWith(RobolectricTestRunner::class)
class TroubleshootingUploadTest {

    /** Signs [phone] in, taps the About screen's logo eight times and returns the upload dialog's confirm button once it is enabled. */
    private fun openUploadDialog(phone: String): View {
        AccountTesting.storedUser(AccountTesting.backend(), phone)
        UserCenterManager.setup(app)
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        repeat(8) { about.findViewById<View>(R.id.app_logo_image).performClick() }
        val dialog = ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.confirm_btn) != null }
        val confirm = dialog.findViewById<View>(R.id.confirm_btn)
        waitFor { confirm.isEnabled.takeIf { it } }
        return confirm
    }

    /**
     * The hidden troubleshooting upload: eight taps on the About screen's logo zip the app's data
     * (encrypted) and, once confirmed, upload the archive to the back end's storage and delete it.
     */
    @Test
    fun logoTapsUploadTheAppData() {
        val confirm = openUploadDialog("13800000091")
        confirm.performClick()

        assertEquals("上传成功", waitFor { ShadowToast.getTextOfLatestToast() })
        assertTrue(app.getExternalFilesDir(null)!!.listFiles()!!.none { it.name.endsWith(".zip") })
    }

    /** With the storage out of reach (no connection) the upload says it failed and keeps the archive. */
    @Test
    fun anUnreachableStorageFailsTheUploadAndKeepsTheArchive() {
        val confirm = openUploadDialog("13800000092")

        val backend = System.getProperty(ServiceHost.PROPERTY)
        System.setProperty(ServiceHost.PROPERTY, "http://127.0.0.1:1/")
        try {
            confirm.performClick()
            val toast = waitFor { ShadowToast.getTextOfLatestToast() }
            assertTrue(toast, toast.startsWith("上传失败"))
        } finally {
            System.setProperty(ServiceHost.PROPERTY, backend)
        }
        assertTrue(app.getExternalFilesDir(null)!!.listFiles()!!.any { it.name.endsWith(".zip") })
    }
}
