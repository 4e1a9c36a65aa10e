package dalvotia.app

import android.content.Intent
import android.content.pm.PackageInfo
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.usercenter.AccountTesting.app

/** Links of the bookshelf's banner (TaobaoLinkOpener). */
@RunWith(RobolectricTestRunner::class)
class HomeLinksTest {

    /**
     * With Taobao installed an item link opens its detail page in Taobao; another link asking for
     * the external browser goes there. Either way the app's own parameter is taken off.
     */
    @Test
    fun bannerLinksOpenTaobaoOrTheBrowser() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.taobao.taobao" })
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val home = HomeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()

        home.onBannerClick("sale", "Sale", "https://item.taobao.com/item.htm?id=42&dimo-external-browser=1")
        val taobao = shadowOf(app).nextStartedActivity
        assertEquals("com.taobao.tao.detail.activity.DetailActivity", taobao.component!!.className)
        assertEquals("https://item.taobao.com/item.htm?id=42", taobao.dataString)

        home.onBannerClick("read", "Read", "https://www.notes-app.example/read?x=1&dimo-external-browser=1")
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.notes-app.example/read?x=1", browser.action to browser.dataString)
        assertEquals(null, browser.component)
    }
}
