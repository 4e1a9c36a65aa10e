package sh.tyy.dalvotia.weread

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import dalvotia.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor

/** Notes copied from WeRead are pasted into the import screen and land in the chosen book, under their chapter. */
@RunWith(RobolectricTestRunner::class)
class WeReadImportTest {
    @Test
    fun copiedNotesLandInTheChosenBook() {
        AccountTesting.backend()
        DatabaseProvider.getDefaultRealm().executeTransaction { it.copyToRealm(Book().apply { uuid = "walden"; title = "Walden" }) }
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("",
            "《瓦尔登湖》\n\n梭罗\n1个笔记\n\n经济篇\n\n◆ 简化，简化。\n\n-- 来自微信读书"))

        // The discovery tab opens the import screen; it reads the clipboard once it is on screen.
        val importScreen = Robolectric.buildActivity(WeReadActivity::class.java).setup().get()
        waitFor { importScreen.findViewById<View>(R.id.button_ok).takeIf { it.isEnabled } }.performClick()
        val chooser = waitFor { shadowOf(importScreen).nextStartedActivityForResult }

        val controller = Robolectric.buildActivity(WeReadChooseTargetActivity::class.java, chooser.intent).setup()
        val screen = controller.get()
        screen.findViewById<View>(R.id.button_ok).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        // The user picks Walden in the picker and comes back: the result arrives after onStart
        // and before onResume.
        controller.pause().stop().restart()
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("bookUUID", "walden"))
        controller.resume()
        screen.findViewById<View>(R.id.button_ok).performClick()

        val book = DatabaseProvider.getDefaultRealm().where(Book::class.java).equalTo("uuid", "walden").findFirst()!!
        assertEquals(listOf("简化，简化。"), book.notes.map { it.content })
        assertEquals(listOf("经济篇"), book.catalogs.map { it.name })
    }
}
