/*
 * Checks how LinkPreviewCardView fills its title and description from a page's meta tags, using a
 * JDK HttpServer on a localhost port. load builds an AppCompat activity and points a new card at a
 * path on that server. It then waits while the card reports isLoading, idling the main looper so
 * that results reach the views. The server starts when the test instance is built, and the @After
 * method stops it.
 */
package com.talribex.community.url

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import com.talribex.community.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** The link post's preview card, as the link editor shows it, against a page served on this machine. */
@RunWith(RobolectricTestRunner::class)
class LinkPreviewCardViewTest {
    /**
     * Port 0 lets the system choose a free port, which load reads back from server.address. Only
     * /post has a handler, so any other path gets the server's not-found answer.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        // Open Graph gives the title; its description is blank, so the Twitter card's fills in.
        createContext("/post") { exchange ->
            val page = """<html><head><title>Page title</title>
                <meta property="og:title" content="OG title"><meta property="og:description" content="">
                <meta property="twitter:description" content="Card text"></head><body></body></html>""".toByteArray()
            // The length sent must equal the bytes written, since a positive length fixes the body
            // size.
            exchange.sendResponseHeaders(200, page.size.toLong())
            exchange.responseBody.use { it.write(page) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    private fun load(path: String): LinkPreviewCardView {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val card = LinkPreviewCardView(activity)
        card.uri = Uri.parse("http://localhost:${server.address.port}$path")
        // Waits at most 10 s. If the card is still loading then, it is returned as it is and the
        // assertions decide.
        val deadline = System.currentTimeMillis() + 10_000
        while (card.isLoading && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return card
    }

    @Test
    fun fillsTheCardFromThePageTags() {
        val card = load("/post")
        assertEquals("OG title", card.findViewById<TextView>(R.id.title_text_view).text.toString())
        assertEquals("Card text", card.findViewById<TextView>(R.id.description_text_view).text.toString())
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.title_text_view).visibility)
    }

    @Test
    fun aPageThatFailsLeavesThePlaceholder() {
        // /missing has no handler, so the fetch fails; the card should keep its loading view
        // showing and its title empty.
        val card = load("/missing")
        assertTrue(card.findViewById<TextView>(R.id.title_text_view).text.isNullOrEmpty())
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.loading_view).visibility)
    }
}
