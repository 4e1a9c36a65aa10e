/*
 * Fills a TextCardRegistry from the app's bundled assets: every file under templates first, then
 * every file under styles/texture. It then draws style "001" with a note's content on a
 * TextCardView and reads the resulting texts through PreviewBinding.
 */
package sh.dimo.textcard

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RobolectricTestRunner
import dalvotia.share.CardContent
import dalvotia.share.bindContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ui.binding.PreviewBinding

/** The share screen's preview: a bundled style drawn with a note's content. */
@RunWith(RobolectricTestRunner::class)
class TextCardViewTest {

    @Test
    fun bundledStyleShowsNoteAndFormattedBook() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val registry = TextCardRegistry()
        val assets = activity.assets
        assets.list("templates")!!.forEach { registry.registerTemplate(assets.open("templates/$it").reader().readText()) }
        // registerStyle must return null for each texture style; a non-null result for any file
        // fails the test.
        assets.list("styles/texture")!!.forEach { assertNull(registry.registerStyle(assets.open("styles/texture/$it").reader().readText())) }

        val view = TextCardView(activity)
        view.style = registry.getCard("001")
        view.bindContent(CardContent(note = "读书笔记", bookName = "小王子", authorName = "圣埃克苏佩里")) {}

        val binding = PreviewBinding.bind(view)
        assertEquals("读书笔记", binding.mainTextElem.findViewById<TextView>(R.id.text_view).text.toString())
        // The book name is shown wrapped in 《》, so 小王子 becomes 《小王子》, while the note text appears
        // unchanged.
        assertEquals("《小王子》", binding.bookTextElem.findViewById<TextView>(R.id.text_view).text.toString())
    }
}
