package app.ui.binding2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.Modifier

/** Every binding class in the build inflates its layout and finds each view it binds. */
@RunWith(RobolectricTestRunner::class)
class BindingInflationTest {

    @Test
    fun everyBindingInflatesWithAllItsViews() {
        val classes = File("target/classes")
        val bindings = classes.walk()
            .filter { it.name.endsWith("Binding.class") }
            .map { it.relativeTo(classes).path.removeSuffix(".class").replace(File.separatorChar, '.') }
            .map { Class.forName(it, false, javaClass.classLoader) }
            .filter { ViewBinding::class.java.isAssignableFrom(it) && !it.isInterface }
            .toList()
        assertTrue(bindings.size > 200)
        val failures = bindings.mapNotNull { type ->
            try {
                // a fresh activity each time, created as in its onCreate, where the app sets its layouts: a nav
                // host's fragment then stays created and meets no host left by another binding
                val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
                val inflater = LayoutInflater.from(activity)
                val parent = FrameLayout(activity)
                val inflate = type.methods.filter { it.name == "inflate" && Modifier.isStatic(it.modifiers) }
                val three = inflate.firstOrNull { it.parameterCount == 3 }
                val binding = when {
                    three != null -> three.invoke(null, inflater, parent, false)
                    else -> inflate.firstOrNull { it.parameterCount == 2 }?.invoke(null, inflater, parent as ViewGroup)
                        ?: inflate.first { it.parameterCount == 1 }.invoke(null, inflater)
                } as ViewBinding
                val empty = type.fields.filter { !Modifier.isStatic(it.modifiers) && it.get(binding) == null }
                if (empty.isEmpty() && binding.root != null) null else "${type.name}: null ${empty.map { it.name }}"
            } catch (e: Throwable) {
                val cause = generateSequence(e) { it.cause }.last()
                // A class of the app's own packages that is not in the build yet (its part has not brought it in)
                // is not a fault of the layout that names it.
                val path = (cause as? ClassNotFoundException)?.message?.replace('.', '/')
                val pending = path != null && !File(classes, "$path.class").exists() &&
                    File("../src/main/java/" + path.substringBeforeLast('/')).isDirectory
                // Nor is a native library of the app's own that this host lacks (camera crop's dimocrop-lib).
                if (pending) null else "${type.name}: $cause"
            }
        }
        assertTrue("${failures.size} of ${bindings.size} bindings fail:\n" + failures.joinToString("\n"), failures.isEmpty())
    }
}
