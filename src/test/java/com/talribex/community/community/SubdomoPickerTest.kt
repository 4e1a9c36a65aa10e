/*
 * Starts SubdomoPickerActivity through its SubdomoPickerContract and picks a community the user
 * has starred. The test checks the result that the contract parses. starred has one user create
 * the community and set its posting limit, then signs in a second user who stars it. For a
 * members-only community the picker asks to join first, and the result arrives only after the join
 * succeeds. If the join is refused, the picker stays open, and a later pick shows a new join
 * prompt.
 */
package com.talribex.community.community

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.communityDetail.Screens.awaitText
import com.talribex.community.communityDetail.Screens.find
import com.talribex.community.model.Topic
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AllowedPostTypeUpdate
import com.talribex.community.service.model.BlackListIn
import com.talribex.community.service.model.BlackListSubdomoTarget
import com.talribex.community.service.model.FavoriteSubdomoBody
import com.talribex.community.service.model.PostingLimitType
import com.talribex.community.service.model.SubdomoCreate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.BackendServer
import java.time.Duration

/** Picking the community to post to (SubdomoPickerActivity, started through its SubdomoPickerContract). */
@RunWith(RobolectricTestRunner::class)
class SubdomoPickerTest {
    private lateinit var server: BackendServer
    /**
     * The getter calls domoService() on every use instead of keeping one instance.
     */
    private val api get() = DomoServiceProvider.domoService()

    @Before
    fun start() {
        server = CommunityTesting.start()
    }

    /** A community of [owner] that the user of [phone] has starred but not joined; answers its id. */
    private fun starred(name: String, owner: String, phone: String, limit: PostingLimitType): String {
        // The owner signs in to create the community and set its limit, since the limit is changed
        // through the owner's session.
        CommunityTesting.signIn(server, owner)
        val id = api.createSubdomo(SubdomoCreate(Topic.CULTURE, name, "about books", Uri.parse("https://example.invalid/i.png"))).execute().body()!!.data.id
        api.updateAllowedPostTypes(AllowedPostTypeUpdate(id, null, limit)).execute()
        // The second user signs in last, so the picker runs under the user who starred but did not
        // join.
        CommunityTesting.signIn(server, phone)
        api.favoriteSubdomo(FavoriteSubdomoBody(true, id)).execute()
        return id
    }

    private fun pickRow(name: String): Activity {
        // The intent comes from the contract with Unit as its input, just as the app would launch
        // it.
        val intent = SubdomoPickerActivity.SubdomoPickerContract().createIntent(CommunityTesting.app, Unit)
        val picker = Robolectric.buildActivity(SubdomoPickerActivity::class.java, intent).setup().get()
        picker.awaitText(name)
        // The name's TextView is matched first. The loop then climbs to the nearest ancestor with
        // a click listener, which is the row.
        var row: View = picker.window.decorView.find(TextView::class.java) { it.text.toString().contains(name) }!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        // Idling a second before the click lets a debounced click through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        row.performClick()
        // Idling afterwards runs the work the click queued, such as showing the join dialog.
        shadowOf(Looper.getMainLooper()).idle()
        return picker
    }

    private fun picked(picker: Activity): String {
        // The picker's result is read only once it is finishing.
        waitFor { picker.isFinishing.takeIf { it } }
        val result = shadowOf(picker)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // parseResult turns the result intent back into the picked community, whose id is
        // returned.
        return SubdomoPickerActivity.SubdomoPickerContract().parseResult(result.resultCode, result.resultIntent)!!.id
    }

    @Test
    fun aStarredCommunityIsPicked() {
        // The nanoTime suffix makes the name unique, so awaitText matches only this community's
        // row.
        val name = "Open ${System.nanoTime()}"
        val id = starred(name, "13900040001", "13900040002", PostingLimitType.EVERYONE)
        assertEquals(id, picked(pickRow(name)))
    }

    @Test
    fun aMembersOnlyCommunityIsJoinedBeforeItIsPicked() {
        val name = "Members ${System.nanoTime()}"
        val id = starred(name, "13900040003", "13900040004", PostingLimitType.MEMBER_ONLY)
        val picker = pickRow(name)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(id, picked(picker))
        // The back end has to report the user as joined once the pick has completed.
        assertTrue(api.getSubdomoDetail(id).execute().body()!!.data.joined)
    }

    @Test
    fun aRefusedJoinStillAsksToJoinOnTheNextPick() {
        val name = "Refused ${System.nanoTime()}"
        val id = starred(name, "13900040005", "13900040006", PostingLimitType.MEMBER_ONLY)
        // The user has blocked the community, so the back end refuses the join (an HTTP error).
        api.addBlackList(BlackListIn(listOf(BlackListSubdomoTarget(id = id)))).execute()
        val picker = pickRow(name)
        // The first dialog is kept so that the next pick can be shown to open a different one.
        val asked = ShadowDialog.getLatestDialog() as AlertDialog
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The network error toast shows that the refused join was reported.
        waitFor { Screens.toastText()?.takeIf { it == picker.getString(R.string.common_error_network) } }

        var row: View = picker.window.decorView.find(TextView::class.java) { it.text.toString().contains(name) }!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A refused join returns no result, so the picker stays open.
        assertFalse(picker.isFinishing)
        // A different dialog instance shows that the second pick asked to join again instead of
        // reusing the first prompt.
        assertNotSame(asked, ShadowDialog.getLatestDialog())
    }
}
