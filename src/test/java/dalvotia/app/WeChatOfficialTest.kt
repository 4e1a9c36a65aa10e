/*
 * Hosts the Me tab's fragment in a plain AppCompat activity and drains the intents recorded so
 * far. It taps the WeChat row and checks the clipboard at once, before any dialog is confirmed. It
 * then confirms the alert and checks the class of the activity that was started.
 */
package dalvotia.app

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sh.tyy.dalvotia.tab.MeFragment
import sh.tyy.dalvotia.usercenter.AccountTesting.app

/** The "Me" tab's WeChat official-account row (WeChatHelper). */
@RunWith(RobolectricTestRunner::class)
class WeChatOfficialTest {

    /** The account name is copied at once; confirming the alert opens WeChat. */
    @Test
    fun officialAccountNameIsCopiedAndWeChatOpens() {
        // The theme is set before setup so the fragment's views inflate with the app theme.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        // commitNow adds the fragment synchronously, so its row exists for the next lookup.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MeFragment()).commitNow()
        // count() forces the sequence, which pops recorded intents until one is null and so clears
        // what the fragment started.
        generateSequence { shadowOf(app).nextStartedActivity }.count()

        host.findViewById<View>(R.id.wechat_official_cell).performClick()
        // primaryClip!! fails the test if the tap copied nothing.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("滴墨书摘", clip.getItemAt(0).text.toString())

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work posted by the confirm click before started intents are read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The started intent must name WeChat's launcher activity explicitly.
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(app).nextStartedActivity.component!!.className)
    }
}
