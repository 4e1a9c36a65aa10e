/*
 * Builds the push-click activity with a notification body and checks that it starts the main tab
 * screen and finishes itself.
 */
package sh.tyy.dalvotia.push

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.tab.MainTabBarActivity

@RunWith(RobolectricTestRunner::class)
class PushClickTest {

    /** Tapping a push notification that carries a message opens the main tabs in its place. */
    @Test
    fun clickWithAMessageOpensTheMainTabs() {
        val app = RuntimeEnvironment.getApplication()
        val click = Robolectric.buildActivity(DimoPushClickActivity::class.java,
            Intent(app, DimoPushClickActivity::class.java).putExtra("body", """{"display_type":"notification"}""")).setup().get()

        // The started intent is read from the application's shadow and matched only by class name,
        // not by its extras.
        assertEquals(MainTabBarActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(click.isFinishing)
    }
}
