/*
 * Runs as a command. It starts the local back end once for the class, then follows the app's start
 * from its launcher intent, building each activity that gets started. It prints the last
 * activity's name and visible texts, and writes its window to a PNG. The qualifiers fix the screen
 * at 393 by 851 dp at xhdpi (2x), which is 786 by 1702 pixels. launch and visibleTexts live in the
 * companion object, so they can be called without an instance.
 */
package dalvotia.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.BackendServer
import java.io.File

/**
 * The start command (README, "Start the app"): starts the app as its launcher icon does, follows
 * the activities it starts to the last one, prints that screen's visible texts and writes it to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w393dp-h851dp-xhdpi")
class StartApp {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            BackendServer.local()
        }

        /** Launches the manifest's launcher activity and the ones it starts; returns the last. */
        fun launch(): Activity {
            val app: Application = RuntimeEnvironment.getApplication()
            // getLaunchIntentForPackage returns null when the manifest has no launcher activity,
            // and error then throws.
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("the manifest names no launcher activity")
            var activity: Activity? = null
            var steps = 0
            // steps is compared before it is incremented, so values 0 through 9 pass: at most ten
            // activities are built, and a screen that keeps starting others cannot loop forever.
            while (intent != null && steps++ < 10) {
                // The recorded intent must name a component explicitly; an implicit intent fails
                // here. asSubclass throws if the class is not an Activity.
                val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                println("start: ${type.name}")
                activity = Robolectric.buildActivity(type, intent).setup().get()
                // Runs work posted to the main looper so that activities started from it are
                // recorded before the next read.
                shadowOf(Looper.getMainLooper()).idle()
                // Only the oldest intent recorded after each activity is followed. A null intent
                // ends the loop.
                intent = shadowOf(app).nextStartedActivity
            }
            // The launch intent is non-null and steps starts at 0, so the loop runs at least once
            // and activity is set.
            return activity!!
        }

        /**
         * Collects texts depth-first. A view that is not shown, including one with a hidden
         * ancestor, contributes nothing.
         */
        fun visibleTexts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            // EditText is a subclass of TextView, so it must be matched first. Empty text falls
            // back to the hint, and a null hint adds nothing.
            view is EditText -> listOfNotNull((view.text?.takeIf { it.isNotEmpty() } ?: view.hint)?.toString())
            // Blank texts are dropped.
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }

    @Test
    fun start() {
        val activity = launch()
        val root = activity.window.decorView
        println("screen: ${activity.javaClass.name}")
        visibleTexts(root).forEach { println("  $it") }
        // createBitmap throws if the decor view has zero width or height, so setup must have laid
        // it out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and outputStream throws if target does
        // not exist. absoluteFile makes the printed path a full one.
        val file = File("target/start-screen.png").absoluteFile
        // PNG is lossless, so the quality value of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("png: $file")
    }
}
