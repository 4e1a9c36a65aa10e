package sh.tyy.dalvotia.service

import dalvotia.app.SettingsActivity
import android.view.View
import dalvotia.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lzh.framework.updatepluginlib.UpdateBuilder
import org.lzh.framework.updatepluginlib.base.CheckCallback
import org.lzh.framework.updatepluginlib.model.Update
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import sh.tyy.dalvotia.upgrade.UpdateDialogFactory
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {

    /**
     * "Check for updates" as the Me tab runs it, with the update plugin that the app's start sets up:
     * the stand-in holds no release newer than the installed one, so there is no update.
     */
    @Test
    fun checkFindsNoNewerRelease() {
        AccountTesting.backend()
        Robolectric.buildActivity(SettingsActivity::class.java).setup()
        var outcome: String? = null
        UpdateBuilder.create().setCheckCallback(object : CheckCallback {
            override fun onCheckError(t: Throwable?) { outcome = "error $t" }
            override fun onCheckStart() {}
            override fun noUpdate() { outcome = "none" }
            override fun hasUpdate(result: Update?) { outcome = "update ${result?.versionName}" }
            override fun onCheckIgnore(result: Update?) {}
            override fun onUserCancel() {}
        }).check()

        assertEquals("none", AccountTesting.waitFor { outcome })
    }

    /** The update dialog offers a cancel button for an optional update only, not for a forced one. */
    @Test
    fun onlyAnOptionalUpdateCanBeCancelled() {
        AccountTesting.backend()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        fun cancelShown(forced: Boolean): Boolean {
            UpdateDialogFactory().show(activity, Update().apply { versionName = "9.0"; updateContent = ""; isForced = forced }, null)
            return ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_button).visibility == View.VISIBLE
        }
        assertFalse(cancelShown(forced = true))
        assertTrue(cancelShown(forced = false))
    }
}
