/*
 * Covers sharing: the share-image page for the signed-in user's own profile card ends in a system
 * chooser that wraps a JPEG send intent, and a ShareOptionsView that is already showing takes in
 * options given to it later.
 */
package com.talribex.community.share

import android.content.Intent
import android.net.Uri
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.tapText
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens.awaitText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The share-image page, as the Me tab opens it for one's own profile card. */
@RunWith(RobolectricTestRunner::class)
class ShareImageTest {
    @Test
    fun myProfileCardGoesToTheSystemShareSheetAsAnImage() {
        // signIn returns the user, whose username the profile card shows.
        val me = CommunityTesting.signIn(CommunityTesting.start(), "13900100001")
        val page = Robolectric.buildActivity(DomoShareImageActivity::class.java,
            DomoShareImageActivity.createIntent(CommunityTesting.app, ShareSubjectType.USER)).setup().visible().get()
        page.awaitText(me.username)
        page.window.decorView.tapText(page.getString(R.string.domo_other))
        // The chooser may start only after the image is ready, so the started intent is polled
        // for.
        val chooser = waitFor { shadowOf(page).nextStartedActivity }
        // The chooser carries the actual send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "image/jpeg", send.action to send.type)
        // The image travels as a stream Uri, not inline.
        assertNotNull(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun optionsGivenToAShareSheetAlreadyShownAppearInItsRow() {
        CommunityTesting.start()
        val page = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().visible().get()
        val sheet = ShareOptionsView<ShareOption>(page)
        page.setContentView(sheet)
        val listener = object : ShareOptionsView.Listener<ShareOption> {
            override fun onPlatformSelected(platform: SharePlatform) {}
            override fun onOptionClick(type: ShareOption) {}
        }
        sheet.show(listener, listOf(ShareOption.REPORT)) {}
        // Lets the first show settle, so the second call finds the sheet already shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        // The option list now adds copy link, and the test expects it to appear in the row.
        sheet.show(listener, listOf(ShareOption.REPORT, ShareOption.COPY_LINK)) {}
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        val row = sheet.findViewById<android.view.View>(R.id.other_option_recycler_view)
        assertEquals(true, com.talribex.community.communityDetail.Screens.texts(row).contains(page.getString(R.string.domo_copy_link)))
    }
}
