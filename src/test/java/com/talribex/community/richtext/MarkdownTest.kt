package com.talribex.community.richtext

import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import com.talribex.community.CommunityTesting
import com.talribex.community.communityDetail.Screens.awaitText
import com.talribex.community.communityDetail.Screens.find
import com.talribex.community.navigationStackActivity.DomoPostDetailActivity
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.PostCreate
import io.noties.markwon.core.spans.StrongEmphasisSpan
import io.noties.markwon.image.AsyncDrawableSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A text post's Markdown body as its page renders it (the app's Markwon set-up). */
@RunWith(RobolectricTestRunner::class)
class MarkdownTest {
    @Test
    fun boldAndALinkShowWithoutTheirMarkup() {
        CommunityTesting.signIn(CommunityTesting.start(), "13900110001")
        val post = DomoServiceProvider.domoService().createPost(PostCreate(CommunityTesting.newCommunity(), "a post", 2, emptyList(), null,
            "Read **this** [here](https://example.invalid/x)")).execute().body()!!.data.postId
        val page = Robolectric.buildActivity(DomoPostDetailActivity::class.java, DomoPostDetailActivity.createIntent(CommunityTesting.app, post)).setup().get()
        page.awaitText("Read this here")
        val text = page.window.decorView.find(TextView::class.java) { it.text.toString().contains("Read this here") }!!.text as Spanned
        assertEquals(listOf("https://example.invalid/x"), text.getSpans(0, text.length, URLSpan::class.java).map { it.url })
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
        assertEquals("https://example.invalid/p.png", text.getSpans(0, text.length, AsyncDrawableSpan::class.java).single().drawable.destination)
    }
}
