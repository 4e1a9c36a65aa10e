package com.talribex.community.web

import com.talribex.community.CommunityTesting
import com.talribex.community.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The in-app web page's share bridge, as its page calls it. */
@RunWith(RobolectricTestRunner::class)
class ShareSchemeBridgeTest {

    /** The page's share to a social app opens that app; a web address handed to it opens nothing. */
    @Test
    fun aPageSharesToASocialAppOnly() {
        CommunityTesting.start()
        val intent = DomoWebActivity.createIntent(CommunityTesting.app, "https://example.invalid/event")
        val page = Robolectric.buildActivity(DomoWebActivity::class.java, intent).setup().get()
        val bridge = shadowOf(page.findViewById<android.webkit.WebView>(R.id.web_view)).getJavascriptInterface("linkShareListener") as ShareSchemeBridge
        bridge.postMessage("""{"target_scheme":"weixin://"}""")
        assertEquals("weixin://", shadowOf(page).nextStartedActivity.dataString)
        bridge.postMessage("""{"target_scheme":"https://example.invalid/other"}""")
        assertNull(shadowOf(page).nextStartedActivity)
    }
}
