package sh.tyy.dalvotia.service

import dalvotia.app.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.lzh.framework.updatepluginlib.UpdateBuilder
import org.lzh.framework.updatepluginlib.base.CheckCallback
import org.lzh.framework.updatepluginlib.model.Update
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
}
