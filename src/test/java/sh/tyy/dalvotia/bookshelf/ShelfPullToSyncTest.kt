/*
 * Checks that pulling the bookshelf's refresh layout down uploads a book made before anyone signed
 * in. The book is created in an empty database first, and the first sync is let run with no user.
 * Only then is a user stored, the user center set up and the home shelf opened. A fake downward
 * drag follows, and the back end's book-sync endpoint is polled until its reply names the book.
 */
package sh.tyy.dalvotia.bookshelf

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import dalvotia.app.R
import java.time.Duration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.editor.createBook
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.UserCenterManager

@RunWith(RobolectricTestRunner::class)
class ShelfPullToSyncTest {
    /** A book put on the shelf before signing in reaches the stand-in when the shelf is pulled down. */
    @Test
    fun pullingTheShelfDownSyncsItsBooks() {
        val server = AccountTesting.backend()
        AccountTesting.emptyDatabase().createBook(app, "Walden", "", "", "", null)
        // The upload monitor's sync comes half a second later and finds no one signed in.
        shadowOf(Looper.getMainLooper()).idle()
        // idle() runs only the tasks already due on the main looper. The real one-second sleep is
        // twice the half-second delay named above, so that sync has passed before the user is
        // stored.
        Thread.sleep(1000)
        val user = AccountTesting.storedUser(server, "13800000032")
        UserCenterManager.setup(app)
        val home = AccountTesting.homeShelf()
        // Advancing the main looper's clock by two seconds runs the delayed work the shelf's setup
        // posted, before touches are sent to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val refresh = home.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Every event shares this down time, as the events of one gesture must, while each takes
        // the current uptime as its own time, with x fixed at 300.
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) =
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 300f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 100f)
        // Twenty moves of 40 pixels carry the finger from y=100 to 100+20×40=900, an 800-pixel
        // pull, and the up is sent where the last move ended.
        for (step in 1..20) touch(MotionEvent.ACTION_MOVE, 100f + step * 40f)
        touch(MotionEvent.ACTION_UP, 900f)

        // The block yields null until the sync reply for this user's ID, posted with an empty JSON
        // object and the user's token, contains the title, so waitFor keeps asking.
        AccountTesting.waitFor {
            OkHttpClient().newCall(Request.Builder().url(System.getProperty("dalvotia.backend") + "sync/books/${user.shimoID}")
                .header("Authorization", "Token ${user.token}").post("{}".toRequestBody("application/json".toMediaType())).build())
                .execute().use { it.body!!.string() }.takeIf { it.contains("Walden") }
        }
    }
}
