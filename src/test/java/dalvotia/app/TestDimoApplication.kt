package dalvotia.app

import androidx.compose.ui.platform.AndroidUiDispatcher
import standin.server.BackendServer
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Robolectric creates this in place of the manifest's DimoApplication (its Test-prefixed name):
 * the app starts as it does, with the back-end setting pointing at the stand-in server first.
 * Retrofit picks its platform from the VM name once: as on a device, its callbacks then come on
 * the main thread. A device creates the manifest's content providers before the application;
 * Robolectric doesn't, so Picasso's provider (which gives Picasso.get() its context) is set up here.
 *
 * Compose's main-thread dispatcher (AndroidUiDispatcher.Main) is one for the JVM. Between tests Robolectric
 * empties the main looper's queue and the Choreographer's callbacks, but that dispatcher keeps its "dispatch
 * posted" flags: after a test that ended with work queued on it (a coroutine resumed, a frame asked for) it
 * would post nothing again, so no later frame, snapshot notice or recomposition would run. Its flags are cleared and it is
 * posted once anew here (what was queued on it then runs as it would have).
 */
class TestDimoApplication : DimoApplication() {
    override fun onCreate() {
        // A new process has no activities yet, but AppCompat's static list (to which a night-mode
        // change is applied) still holds those of earlier tests in this JVM, never destroyed.
        androidx.appcompat.app.AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
            .apply { isAccessible = true }.let { (it.get(null) as MutableCollection<*>).clear() }
        BackendServer.local()
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        retrofit2.Retrofit.Builder()
        System.setProperty("java.vm.name", vm)
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "sh.tyy.dalvotia.com.squareup.picasso")
        super.onCreate()
        repostComposeDispatch()
    }

    private fun repostComposeDispatch() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch"))
            AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
        dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
    }
}
