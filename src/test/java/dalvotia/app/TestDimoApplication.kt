package dalvotia.app

import standin.server.BackendServer

/**
 * Robolectric creates this in place of the manifest's DimoApplication (its Test-prefixed name):
 * the app starts as it does, with the back-end setting pointing at the stand-in server first.
 * Retrofit picks its platform from the VM name once: as on a device, its callbacks then come on
 * the main thread. A device creates the manifest's content providers before the application;
 * Robolectric doesn't, so Picasso's provider (which gives Picasso.get() its context) is set up here.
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
    }
}
