package com.talribex.community

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import android.view.View
import app.image.upload.ImageFormat
import app.image.upload.ImageUploader
import app.image.upload.LocalImage
import app.image.upload.RemoteStorageImageUploadResult
import com.talribex.community.communityDetail.Screens
import com.talribex.community.model.Topic
import com.tencent.mmkv.MMKV
import com.talribex.community.navigationStackActivity.DomoCommunityDetailActivity
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.LoginWithPhoneBody
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.SendSMSBodyV2
import com.talribex.community.service.model.SubdomoCreate
import com.talribex.community.share.ShareHandler
import com.talribex.community.usercenter.UserApiProvider
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.usercenter.model.LoginWay
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import service.CommunityEnv
import standin.server.BackendServer
import java.lang.reflect.Proxy
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/** Community B tests: the SDK started as the host starts it, against the stand-in back end. */
object CommunityTesting {
    val app: Application get() = RuntimeEnvironment.getApplication()

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    /** [uploader]: the host's image uploader (the app gives `CommunityOSS`); by default nothing is uploaded. */
    fun start(uploader: ImageUploader = NoUploads): BackendServer {
        val server = BackendServer.local()
        val env = DimoCommunity.Env(
            CommunityEnv.apiBaseUri, CommunityEnv.wwwBaseUri, CommunityEnv.IM_SDK_APP_ID, true,
            CommunityEnv.AI_ARTWORK_ACG_SUBDOMO_ID, CommunityEnv.AI_ARTWORK_COS_SUBDOMO_ID, CommunityEnv.AI_CHAT_SUBDOMO_ID,
            CommunityEnv.AI_ARTWORK_AVATAR_SUBDOMO_ID, CommunityEnv.AI_HAIRSTYLIST_SUBDOMO_ID,
            CommunityEnv.AI_ARTWORK_PHOTOGRAPHER_SUBDOMO_ID, CommunityEnv.AI_ARTWORK_ANIMATOR_SUBDOMO_ID,
        )
        DimoCommunity.initialize(app, env, "test", unused(), unused<ShareHandler>(), null, uploader)
        UserCenter.init(app, CommunityEnv.apiBaseUri, null)
        // The SDK starts once per JVM; its preference store is reopened on this test's application.
        MMKV.initialize(app)
        CommunityPreferences.openStore()
        repostComposeDispatch()
        // The debounced buttons ignore taps in the first half second after start.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        return server
    }

    /**
     * Compose's UI dispatcher is made once per thread and outlives Robolectric's reset of the main
     * looper between tests: a dispatch it had posted when an earlier test ended is dropped, and it
     * then waits for it forever (its screens stop recomposing). Such a dispatch is posted again.
     */
    private fun repostComposeDispatch() {
        val type = AndroidUiDispatcher::class.java
        fun field(name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        val current = (field("currentThread").get(null) as ThreadLocal<*>).get() as CoroutineContext
        for (dispatcher in setOf(AndroidUiDispatcher.Main, current).map { it[ContinuationInterceptor] as AndroidUiDispatcher }) {
            val callback = field("dispatchCallback").get(dispatcher)
            if (field("scheduledTrampolineDispatch").getBoolean(dispatcher)) (field("handler").get(dispatcher) as Handler).post(callback as Runnable)
            if (field("scheduledFrameDispatch").getBoolean(dispatcher)) dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
        }
    }

    fun signIn(server: BackendServer, phone: String) {
        DomoServiceProvider.domoService().sendLoginCode(SendSMSBodyV2("86", phone, "", "")).execute()
        val code = server.smsCode("86", phone)!!
        val result = UserApiProvider.userService().phoneLogin(LoginWithPhoneBody("86", phone, code, null)).execute().body()!!.data
        UserCenter.getInstance().handleLogin(result, LoginWay.PHONE)
    }

    /** A community of the signed-in user; answers its id. */
    fun newCommunity(): String =
        DomoServiceProvider.domoService().createSubdomo(
            SubdomoCreate(Topic.CULTURE, "Readers ${System.nanoTime()}", "about books", Uri.parse("https://example.invalid/i.png"))
        ).execute().body()!!.data.id

    /** Opens community [id]'s page, waits for [name] and taps its create button; answers what that starts (the post editor). */
    fun tapCreateOnCommunityPage(id: String, name: String): Intent {
        val page = Robolectric.buildActivity(DomoCommunityDetailActivity::class.java, DomoCommunityDetailActivity.createIntent(app, id)).setup().get()
        Screens.awaitText(page.window.decorView, name)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click debounce
        page.findViewById<View>(R.id.create_post_button).performClick()
        return waitFor { shadowOf(page).nextStartedActivity }
    }

    /** Taps the (debounced) view showing [text]: the nearest clickable one holding it. */
    fun View.tapText(text: String) {
        var view: View = with(Screens) { find(android.widget.TextView::class.java) { it.isShown && it.text.toString() == text } }
            ?: throw AssertionError("\"$text\" not shown; shown: ${Screens.texts(this)}")
        while (!view.hasOnClickListeners()) view = view.parent as View
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click debounce
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The signed-in user's posts as the back end holds them, newest first. */
    fun myPosts(): List<PostTimeline> = DomoServiceProvider.domoService()
        .getSelfPostings(0, 20, "NEW", "ALL", "ALL", null, null).execute().body()!!.data

    /** Runs the main looper until [value] gives a result (the back end answers on its own threads). */
    fun <T : Any> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "no answer from the stand-in server" }
            Thread.sleep(10)
        }
    }

    private object NoUploads : ImageUploader() {
        override fun upload(context: Context, type: ImageType, path: String, localImage: LocalImage,
                            callback: (Throwable?, RemoteStorageImageUploadResult?) -> Unit) = Unit

        override fun uploadWithProgress(context: Context, type: ImageType, path: String, localImage: LocalImage, format: ImageFormat?,
                                        onProgress: ((Long, Long) -> Unit)?, callback: (Throwable?, RemoteStorageImageUploadResult?) -> Unit) = Unit

        override fun uploadAll(context: Context, type: ImageType, path: String, localImages: List<LocalImage>,
                               onSuccess: (List<RemoteStorageImageUploadResult>) -> Unit, onError: (Throwable) -> Unit) = Unit
    }
}
