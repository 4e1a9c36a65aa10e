package sh.tyy.dalvotia.usercenter

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import dalvotia.app.HomeFragment
import dalvotia.app.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import sh.tyy.dalvotia.database.EmptyOverride
import sh.tyy.dalvotia.usercenter.model.ThirdPartPlatform
import sh.tyy.dalvotia.usercenter.model.User
import sh.tyy.dalvotia.usercenter.model.VIPType
import standin.server.BackendServer
import java.time.Duration

/** What the account tests share: the stand-in back end and waiting for its answers. */
internal object AccountTesting {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Starts the stand-in back end and the core set-up the app runs first (AppBootstrap); Retrofit's
     * platform and Picasso are set up by TestDimoApplication.
     */
    fun backend(): BackendServer {
        dalvotia.app.AppBootstrap.initialize(app)
        // A device has been up a while: the debounced buttons ignore taps in the first half second.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        return BackendServer.local()
    }

    /** Runs the main looper until [value] gives a result (the back end answers on its own threads). */
    fun <T : Any> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    private val client = OkHttpClient()

    private fun post(path: String, body: String): JsonObject = client.newCall(Request.Builder()
        .url(System.getProperty("dalvotia.backend") + path)
        .post(body.toRequestBody("application/json".toMediaType())).build()).execute()
        .use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    /** Signs [phone] in on the back end directly (as another device would): its profile, with token. */
    fun phoneLogin(server: BackendServer, phone: String): JsonObject {
        post("send-sms", """{"area_code":"86","phone":"$phone"}""")
        return post("phone-login", """{"area_code":"86","phone":"$phone","code":"${server.smsCode("86", phone)}"}""")
            .getAsJsonObject("response").getAsJsonObject("profile")
    }

    /** The back end's own record of an account, or null when it no longer lets [token] in. */
    fun serverProfile(id: String, token: String): JsonObject? = client.newCall(Request.Builder()
        .url(System.getProperty("dalvotia.backend") + "usercenter/user/$id/profile")
        .header("Authorization", "Token $token").build()).execute()
        .use { r -> if (r.isSuccessful) JsonParser.parseString(r.body!!.string()).asJsonObject.getAsJsonObject("response").getAsJsonObject("profile") else null }

    /**
     * A user who signed in on an earlier run: the account the stand-in opens for [phone], kept in
     * the app's user file, which the user centre reads when the app starts. [vip]: a member bought
     * earlier (the stand-in sells nothing, so only a test can say so).
     */
    fun storedUser(server: BackendServer, phone: String, vip: Boolean = false, boundNewWechat: Boolean? = null): User {
        val profile = phoneLogin(server, phone)
        val user = User(profile.get("shimo_id").asString, null, "User", null, null, profile.get("token").asString,
            vip = vip, vipExpire = null, vipType = if (vip) VIPType.SUBSCRIPTION else VIPType.NONE, lastLoginMethod = ThirdPartPlatform.PHONE,
            syncServiceVersion = 1, areaCode = "86", phone = phone, boundNewWechat = boundNewWechat)
        UserDataStorage.saveUser(app, user, "sh.tyy.dalvotia.usercenter")
        return user
    }

    /** The book-notes database the app opened at start, emptied (it outlives a test in this JVM). */
    fun emptyDatabase(): EmptyOverride = EmptyOverride(app).also { db -> db.realm!!.executeTransaction { it.deleteAll() } }

    /** The bookshelf tab (HomeFragment) as the main tabs host it. */
    fun homeShelf(): HomeFragment {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        return HomeFragment().also { host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
    }

    /** The texts shown under the view [id] of [activity], laid out on a phone's screen. */
    fun shownTexts(activity: Activity, id: Int): List<String> {
        activity.findViewById<View>(android.R.id.content).apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        return texts(activity.findViewById(id))
    }

    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** A finger long-presses the row at [from] of [list] and drags it onto the row at [to]. */
    fun drag(list: RecyclerView, from: Int, to: Int) {
        val looper = shadowOf(Looper.getMainLooper())
        fun layOut() = list.apply { measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)); layout(left, top, right, bottom) }
        fun centre(position: Int) = layOut().findViewHolderForAdapterPosition(position)!!.itemView
            .let { Pair(it.left + it.width / 2f, it.top + it.height / 2f) }
        val (x0, y0) = centre(from)
        // A little past the target's centre, as a finger goes, so the row is taken over.
        val (x1, y1) = centre(to).let { (x, y) -> Pair(x + (x - x0) / 4, y + (y - y0) / 4) }
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, y: Float) =
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, x0, y0)
        looper.idleFor(Duration.ofSeconds(1))
        for (step in 1..10) {
            // No idling while the finger is down: the helper's edge scroll would run frame after frame.
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 10, y0 + (y1 - y0) * step / 10)
            layOut()
        }
        touch(MotionEvent.ACTION_UP, x1, y1)
        looper.idleFor(Duration.ofSeconds(1))
    }

    /** The first view of type [T] under [v] (a dialog's content view, say). */
    inline fun <reified T : View> find(v: View): T? = find(v, T::class.java)

    fun <T : View> find(v: View, type: Class<T>): T? = if (type.isInstance(v)) type.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }
}
