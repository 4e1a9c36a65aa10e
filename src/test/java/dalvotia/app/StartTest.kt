package dalvotia.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sh.tyy.dalvotia.clipboard.ClipboardContainerView
import sh.tyy.dalvotia.tab.MainTabBarActivity
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.LoginActivity
import sh.tyy.dalvotia.usercenter.UserCenterManager

/**
 * The app's start as the launcher icon starts it: Robolectric has created the app through
 * DimoApplication (TestDimoApplication); the launcher activity hands over to the main tabs.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun picasso() {
        // Picasso's provider, which sets its context on a device, is not run by this host.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
    }

    /** Opens the manifest's launcher activity and the main tabs it starts. */
    private fun startToMainTabs(): MainTabBarActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        val next: Intent = shadowOf(app).nextStartedActivity
        assertEquals(MainTabBarActivity::class.java.name, next.component!!.className)
        val tabs = Robolectric.buildActivity(MainTabBarActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return tabs
    }

    @Test
    fun signedOutStartOpensTheLoginScreen() {
        startToMainTabs()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun signedInStartStaysOnTheMainTabsWithTheBookshelf() {
        AccountTesting.storedUser(AccountTesting.backend(), "13800000051")
        UserCenterManager.setup(app)
        val tabs = startToMainTabs()
        assertNotEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        val shown = tabs.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(shown is HomeFragment)
    }

    /** On a first start, agreeing starts what waits for the agreement: text copied before is offered on the bookshelf at once. */
    @Test
    fun agreeingOnTheFirstStartOffersTheCopiedText() {
        AccountTesting.storedUser(AccountTesting.backend(), "13800019052")
        UserCenterManager.setup(app)
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(null, "So many books, so little time."))
        val tabs = startToMainTabs()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.agree_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val offer = tabs.findViewById<ClipboardContainerView>(R.id.clipboard_view)
        assertTrue(offer.isShowing())
        assertEquals("So many books, so little time.", offer.getContent())
    }
}
