package com.talribex.community

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import android.view.View
import com.talribex.community.communityDetail.Screens
import com.talribex.community.model.Topic
import com.tencent.mmkv.MMKV
import com.talribex.community.navigationStackActivity.DomoCommunityDetailActivity
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.LoginResult
import com.talribex.community.service.model.LoginWithPhoneBody
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.SendSMSBodyV2
import com.talribex.community.service.model.PostCreate
import com.talribex.community.service.model.SubdomoCreate
import com.talribex.community.share.ShareHandler
import com.talribex.community.usercenter.UserApiProvider
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.usercenter.model.LoginWay
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.talribex.community.tabBar.MainTabBarView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import service.CommunityEnv
import sh.tyy.dalvotia.trdsdk.storage.CommunityOSS
import standin.server.BackendServer
import java.lang.reflect.Proxy
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/** Community B tests: the SDK started as the host starts it, against the stand-in back end. */
object CommunityTesting {
    val app: Application get() = RuntimeEnvironment.getApplication()

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    fun start(): BackendServer {
        val server = BackendServer.local()
        val env = DimoCommunity.Env(
            CommunityEnv.apiBaseUri, CommunityEnv.wwwBaseUri, CommunityEnv.IM_SDK_APP_ID, true,
            CommunityEnv.AI_ARTWORK_ACG_SUBDOMO_ID, CommunityEnv.AI_ARTWORK_COS_SUBDOMO_ID, CommunityEnv.AI_CHAT_SUBDOMO_ID,
            CommunityEnv.AI_ARTWORK_AVATAR_SUBDOMO_ID, CommunityEnv.AI_HAIRSTYLIST_SUBDOMO_ID,
            CommunityEnv.AI_ARTWORK_PHOTOGRAPHER_SUBDOMO_ID, CommunityEnv.AI_ARTWORK_ANIMATOR_SUBDOMO_ID,
        )
        DimoCommunity.initialize(app, env, "test", unused(), unused<ShareHandler>(), null, CommunityOSS)
        // The host's uploader (as AppBootstrap hands it), which puts to the stand-in's image store;
        // set again (its setter is private) in case another test class started the SDK first.
        DimoCommunity::class.java.getDeclaredField("remoteStorageProvider").apply { isAccessible = true }.set(null, CommunityOSS)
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

    fun signIn(server: BackendServer, phone: String): LoginResult {
        DomoServiceProvider.domoService().sendLoginCode(SendSMSBodyV2("86", phone, "", "")).execute()
        val code = server.smsCode("86", phone)!!
        val result = UserApiProvider.userService().phoneLogin(LoginWithPhoneBody("86", phone, code, null)).execute().body()!!.data
        UserCenter.getInstance().handleLogin(result, LoginWay.PHONE)
        return result
    }

    /** A community of the signed-in user; answers its id. */
    fun newCommunity(): String =
        DomoServiceProvider.domoService().createSubdomo(
            SubdomoCreate(Topic.CULTURE, "Readers ${System.nanoTime()}", "about books", Uri.parse("https://example.invalid/i.png"))
        ).execute().body()!!.data.id

    /** A text post of the signed-in user in [subdomoId]; answers its id. */
    fun newPost(subdomoId: String, title: String): String =
        DomoServiceProvider.domoService().createPost(PostCreate(subdomoId, title, 2, emptyList(), null, "text")).execute().body()!!.data.postId

    /** Taps [view] as a user would: after the debounce time since the last tap, then lets its work run. */
    fun tap(view: android.view.View) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
    }

    /** The list row (a RecyclerView's child) under [root] whose text holds [text]. */
    fun rowShowing(root: android.view.View, text: String): android.view.View {
        val label = with(com.talribex.community.communityDetail.Screens) {
            root.find(android.widget.TextView::class.java) { it.isShown && it.text.contains(text) }
        } ?: throw AssertionError("no row shows \"$text\"")
        return generateSequence(label as android.view.View) { it.parent as? android.view.View }
            .first { it.parent is androidx.recyclerview.widget.RecyclerView }
    }

    private val starters = HashMap<android.app.Activity, Pair<android.app.Activity, android.content.Intent>>()

    /** The activity [from] started for a result, built from its intent as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : android.app.Activity> launchedBy(from: android.app.Activity): T {
        // Started for a result (a plain start elsewhere has no request code).
        val started = waitFor { shadowOf(from).nextStartedActivityForResult?.takeIf { it.requestCode >= 0 } }
        val type = Class.forName(started.intent.component!!.className) as Class<android.app.Activity>
        return org.robolectric.Robolectric.buildActivity(type, started.intent).setup().get()
            .also { starters[it] = from to started.intent } as T
    }

    /** Once [child] (from [launchedBy]) has finished, hands its result to the activity that started it. */
    fun returnResult(child: android.app.Activity) {
        waitFor { child.isFinishing.takeIf { it } }
        val (parent, intent) = starters.remove(child)!!
        shadowOf(parent).receiveResult(intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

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

    /** The community's tab bar as the host opens it on [tab]; a [link] comes as the ACTION_VIEW deep link the activity routes. */
    fun openTab(tab: MainTabBarView.TabType, link: String? = null): CommunityTabBarActivity {
        val intent = CommunityTabBarActivity.createIntent(app, tab)
        if (link != null) intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(link)
        return Robolectric.buildActivity(CommunityTabBarActivity::class.java, intent).setup().get()
    }

    /** A navigation graph of the app in an activity of its own, started with [args] as the app's navigateToX passes them. */
    fun openGraph(graph: Int, args: Bundle? = null): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, NavHostFragment.create(graph, args)).commitNow()
        return activity
    }

}
