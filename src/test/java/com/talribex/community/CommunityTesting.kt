package com.talribex.community

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.talribex.community.model.Topic
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.LoginResult
import com.talribex.community.service.model.LoginWithPhoneBody
import com.talribex.community.service.model.SendSMSBodyV2
import com.talribex.community.service.model.SubdomoCreate
import com.talribex.community.share.ShareHandler
import com.talribex.community.usercenter.UserApiProvider
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.usercenter.model.LoginWay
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
        // The debounced buttons ignore taps in the first half second after start.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        return server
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
