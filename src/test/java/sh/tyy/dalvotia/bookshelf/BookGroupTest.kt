package sh.tyy.dalvotia.bookshelf

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.squareup.picasso.Picasso
import com.talribex.uikit.dialog.InputDialogView
import dalvotia.app.DimoApplication
import dalvotia.app.HomeFragment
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
import org.robolectric.shadows.ShadowDialog
import sh.tyy.dalvotia.choosegroup.CreateGroupDialog
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.database.DatabaseSetup
import sh.tyy.dalvotia.database.EmptyOverride
import sh.tyy.dalvotia.editor.createBook

@RunWith(RobolectricTestRunner::class)
@Config(application = DimoApplication::class)
class BookGroupTest {
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun input(v: View): InputDialogView? = v as? InputDialogView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { input(g.getChildAt(it)) } }

    @Test
    fun aBookPutInANewGroupFromTheShelfShowsOnTheGroupScreen() {
        val app = RuntimeEnvironment.getApplication()
        DatabaseSetup.initRealm(app)
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
        val db = EmptyOverride(app)
        db.realm!!.executeTransaction { it.deleteAll() }
        val book = db.createBook(app, "Emma", "", "", "", null)

        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val home = HomeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        CreateGroupDialog.newInstance(listOf(book.uuid)).show(home.childFragmentManager, "3")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = input(ShadowDialog.getLatestDialog().window!!.decorView)!!
        dialog.editText.setText("Novels")
        dialog.confirmButton.performClick()
        val group = db.realm!!.where(BookGroup::class.java).findAll().single()
        assertEquals("Novels", group.title)

        val screen = Robolectric.buildActivity(BookGroupActivity::class.java,
            Intent(app, BookGroupActivity::class.java).putExtra(BookGroupActivity.groupUuidKey, group.uuid)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        screen.findViewById<View>(android.R.id.content).apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        assertTrue(texts(screen.findViewById(R.id.recycle_view)).any { it.contains("Emma") })
    }
}
