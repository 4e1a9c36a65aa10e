package sh.tyy.dalvotia.bookshelf

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import dalvotia.app.HomeFragment
import com.squareup.picasso.Picasso
import dalvotia.app.DimoApplication
import dalvotia.app.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.DatabaseSetup
import sh.tyy.dalvotia.editor.BookEditorTextCellView
import sh.tyy.dalvotia.editor.CreateBookActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = DimoApplication::class)
class BookShelfTest {
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aBookCreatedByHandShowsOnTheHomeShelf() {
        val app = RuntimeEnvironment.getApplication()
        DatabaseSetup.initRealm(app)
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
        DatabaseProvider.getDefaultRealm().executeTransaction { it.deleteAll() }

        val editor = Robolectric.buildActivity(CreateBookActivity::class.java).setup().get()
        editor.findViewById<BookEditorTextCellView>(R.id.title_cell).value = "Walden"
        editor.findViewById<View>(R.id.cover_container).performClick()
        val uuid = shadowOf(editor).resultIntent.getStringExtra("bookUUID")
        assertEquals("Walden", DatabaseProvider.getDefaultRealm().where(Book::class.java).equalTo("uuid", uuid).findFirst()?.title)

        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        host.findViewById<View>(android.R.id.content).apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        assertTrue(texts(host.findViewById(R.id.recycler_view)).any { it.contains("Walden") })
    }
}
