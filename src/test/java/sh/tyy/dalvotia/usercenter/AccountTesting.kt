package sh.tyy.dalvotia.usercenter

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import sh.tyy.dalvotia.usercenter.model.ThirdPartPlatform
import sh.tyy.dalvotia.usercenter.model.User
import sh.tyy.dalvotia.usercenter.model.VIPType
import standin.server.BackendServer

/** What the account tests share: the stand-in back end and waiting for its answers. */
internal object AccountTesting {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Starts the stand-in back end and the core set-up the app runs first (AppBootstrap). Retrofit
     * picks its platform once, from the VM name, when it is first used (maybe by an earlier test in
     * this JVM): it is given the Android one, whose callbacks come on the main thread as on a device.
     */
    fun backend(): BackendServer {
        dalvotia.app.AppBootstrap.initialize(app)
        // A device has been up a while: the debounced buttons ignore taps in the first half second.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM")
        val android = Class.forName("retrofit2.Platform\$Android").getDeclaredConstructor()
            .apply { isAccessible = true }.newInstance()
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        @Suppress("DEPRECATION")
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), android)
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

    /**
     * A user who signed in on an earlier run: the account the stand-in opens for [phone], kept in
     * the app's user file, which the user centre reads when the app starts.
     */
    fun storedUser(server: BackendServer, phone: String): User {
        val client = OkHttpClient()
        fun post(path: String, body: String): JsonObject = client.newCall(Request.Builder()
            .url(System.getProperty("dalvotia.backend") + path)
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute()
            .use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        post("send-sms", """{"area_code":"86","phone":"$phone"}""")
        val profile = post("phone-login", """{"area_code":"86","phone":"$phone","code":"${server.smsCode("86", phone)}"}""")
            .getAsJsonObject("response").getAsJsonObject("profile")
        val user = User(profile.get("shimo_id").asString, null, "User", null, null, profile.get("token").asString,
            vip = false, vipExpire = null, vipType = VIPType.NONE, lastLoginMethod = ThirdPartPlatform.PHONE,
            syncServiceVersion = 1, areaCode = "86", phone = phone)
        UserDataStorage.saveUser(app, user, "sh.tyy.dalvotia.usercenter")
        return user
    }
}
