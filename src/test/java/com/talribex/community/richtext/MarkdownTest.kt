/*
 * Checks, under Robolectric, that a text post's Markdown body reaches the post page as styled text
 * rather than as raw markup. Each test signs a user in on the server that CommunityTesting.start
 * returns, creates the post through the service API, opens DomoPostDetailActivity on the returned
 * post id, waits for the rendered words and then reads the spans on the TextView that shows them.
 * Sign-in must come before createPost, because the post is created as the signed-in user.
 */
package com.talribex.community.richtext

import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.widget.TextView
import com.talribex.community.CommunityTesting
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens
import com.talribex.community.communityDetail.Screens.awaitText
import com.talribex.community.communityDetail.Screens.find
import com.talribex.community.navigationStackActivity.DomoPostDetailActivity
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoImage
import com.talribex.community.service.model.PostCreate
import io.noties.markwon.core.spans.StrongEmphasisSpan
import io.noties.markwon.image.AsyncDrawableSpan
import net.mikaelzero.mojito.ui.ImageMojitoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A text post's Markdown body as its page renders it (the app's Markwon set-up). */
@RunWith(RobolectricTestRunner::class)
class MarkdownTest {
    @Test
    fun boldAndALinkShowWithoutTheirMarkup() {
        CommunityTesting.signIn(CommunityTesting.start(), "13900110001")
        // Creating the post through the API instead of the compose screen leaves only the
        // rendering under test; only the postId of the response is kept, for the page's intent.
        val post = DomoServiceProvider.domoService().createPost(PostCreate(CommunityTesting.newCommunity(), "a post", 2, emptyList(), null,
            "Read **this** [here](https://example.invalid/x)")).execute().body()!!.data.postId
        val page = Robolectric.buildActivity(DomoPostDetailActivity::class.java, DomoPostDetailActivity.createIntent(CommunityTesting.app, post)).setup().get()
        // The body reads "Read **this** [here](…)", so this phrase can only appear once the
        // asterisks, brackets and URL are gone from the visible text.
        page.awaitText("Read this here")
        // find returns the first TextView whose text contains the phrase; its text is cast to
        // Spanned so that the spans Markwon attached can be read.
        val text = page.window.decorView.find(TextView::class.java) { it.text.toString().contains("Read this here") }!!.text as Spanned
        // Exactly one URLSpan is expected, and it must carry the URL from the parentheses.
        assertEquals(listOf("https://example.invalid/x"), text.getSpans(0, text.length, URLSpan::class.java).map { it.url })
        // single() fails unless there is exactly one bold span; the text it covers is cut out and
        // must be the word that sat between the double asterisks.
        assertEquals("this", text.getSpans(0, text.length, StrongEmphasisSpan::class.java).single().let { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
    }

    @Test
    fun aPictureInTheTextShowsAsAnImage() {
        CommunityTesting.signIn(CommunityTesting.start(), "13900110002")
        val post = DomoServiceProvider.domoService().createPost(PostCreate(CommunityTesting.newCommunity(), "a post", 2, emptyList(), null,
            "Look\n\n![](https://example.invalid/p.png)\n")).execute().body()!!.data.postId
        val page = Robolectric.buildActivity(DomoPostDetailActivity::class.java, DomoPostDetailActivity.createIntent(CommunityTesting.app, post)).setup().get()
        page.awaitText("Look")
        val text = page.window.decorView.find(TextView::class.java) { it.text.toString().contains("Look") }!!.text as Spanned
        // AsyncDrawableSpan holds the image's drawable; its destination matching the Markdown URL
        // shows that the image was parsed as an image and not left as text.
        assertEquals("https://example.invalid/p.png", text.getSpans(0, text.length, AsyncDrawableSpan::class.java).single().drawable.destination)
    }

    @Test
    fun aPictureInTheTextTappedOpensTheViewerWithItsCover() {
        CommunityTesting.signIn(CommunityTesting.start(), "13900110003")
        val picture = Uri.parse("https://example.invalid/p.png")
        // The same URL goes into the post's image list as a DomoImage and into the Markdown body,
        // so the tapped inline picture is also one of the post's own images.
        val post = DomoServiceProvider.domoService().createPost(PostCreate(CommunityTesting.newCommunity(), "a post", 2, listOf(DomoImage(picture, 4, 3)), null,
            "Look\n\n![]($picture)\n")).execute().body()!!.data.postId
        val page = Robolectric.buildActivity(DomoPostDetailActivity::class.java, DomoPostDetailActivity.createIntent(CommunityTesting.app, post)).setup().get()
        page.awaitText("Look")
        val view = page.window.decorView.find(TextView::class.java) { it.text.toString().contains("Look") }!!
        (view.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single() }.onClick(view)
        // Building ImageMojitoActivity from the recorded intent runs the viewer that the tap asked
        // for.
        Robolectric.buildActivity(ImageMojitoActivity::class.java, shadowOf(page).nextStartedActivity).setup()
        // The viewer shows its content in a dialog; the dialog's decor view has to be laid out
        // before its texts can be read.
        val viewer = ShadowDialog.getLatestDialog().window!!.decorView
        Screens.layOut(viewer)
        assertTrue(page.getString(R.string.save) in Screens.texts(viewer))
    }
}
