/*
 * Checks moderator management against the backend: sub-moderator invites found by uid, by name and
 * by the keyboard's search key, and ownership transfers shown in the user summary sheet.
 * openSubModeratorSearch goes from the community detail page through its manage button and
 * moderator cell to the sub-moderator header, then presses the header's add button, which it finds
 * by position. showTransferSheet signs in the heir and then the owner, creates the community,
 * looks up the heir through the service and shows the transfer sheet in a bare host. Each test
 * signs in the invitee or heir first to learn a uid or name, then signs in the owner last, because
 * the last sign-in is the acting user.
 */
package com.talribex.community.mod

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.tap
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.communityDetail.ComposeScreens
import com.talribex.community.communityDetail.Screens.awaitText
import com.talribex.community.navigationStackActivity.DomoCommunityDetailActivity
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.ModeratorStatus
import com.talribex.community.service.model.SearchNewModeratorIn
import com.talribex.community.userDetail.UserSummaryDialogFragment
import com.talribex.community.usercenter.UserCenter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.BackendServer

/** A community's moderators page, opened from its manage page: finding a user by id and inviting them, or handing them the community. */
@RunWith(RobolectricTestRunner::class)
class ModeratorsTest {

    /** The community's moderators page, opened from its manage page, with the sub-moderator search open. */
    private fun openSubModeratorSearch(id: String): DomoCommunityDetailActivity {
        // The activity is built for the community id and waits for the manage text, so the tap
        // below hits a loaded page.
        val page = Robolectric.buildActivity(DomoCommunityDetailActivity::class.java,
            DomoCommunityDetailActivity.createIntent(CommunityTesting.app, id)).setup().get()
        page.awaitText(page.getString(R.string.manage))
        tap(page.findViewById(R.id.action_button))
        tap(waitFor { page.findViewById<View>(R.id.cell_moderator) })
        val header = ComposeScreens.await(page.getString(R.string.domo_sub_moderator), { listOf(page.window.decorView) })
        // The header's add button, an icon in the header's row (a community with no sub-moderators yet).
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        // Climbs the parent chain to the semantics root, flattens the whole tree, and keeps the
        // clickable node whose vertical centre lies between the header's top and bottom; single
        // throws unless exactly one node matches.
        val add = all(generateSequence(header) { it.parent }.last()).single {
            it.config.contains(SemanticsActions.OnClick) && it.boundsInRoot.center.y in header.boundsInRoot.top..header.boundsInRoot.bottom
        }
        // The click runs through the semantics action instead of a touch event, so no screen
        // coordinates are needed.
        add.config[SemanticsActions.OnClick].action!!.invoke()
        return page
    }

    /** The owner's new community, and the heir found by the transfer search, in the sheet the search opens. */
    private fun showTransferSheet(server: BackendServer, heirPhone: String, ownerPhone: String): Pair<AppCompatActivity, UserSummaryDialogFragment> {
        CommunityTesting.signIn(server, heirPhone)
        val heir = UserCenter.getInstance().user!!.uid
        CommunityTesting.signIn(server, ownerPhone)
        val id = CommunityTesting.newCommunity()
        // The heir's uid is searched as text, and the body's data is what the sheet is built from.
        val found = DomoServiceProvider.domoService().searchNewModerator(SearchNewModeratorIn(id, heir.toString(), true)).execute().body()!!.data
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val summary = UserSummaryDialogFragment.newTransferInstance(id, found)
        summary.show(host.supportFragmentManager, "")
        // Idling the main looper lets the show transaction commit and the sheet's dialog appear
        // before callers read ShadowDialog.getLatestDialog.
        shadowOf(Looper.getMainLooper()).idle()
        return host to summary
    }

    @Test
    fun aUserFoundByIdIsInvitedAsSubModerator() {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900080002")
        val invitee = UserCenter.getInstance().user!!.uid
        CommunityTesting.signIn(server, "13900080001")
        val id = CommunityTesting.newCommunity()

        val page = openSubModeratorSearch(id)
        val views = { listOf(page.window.decorView) }
        // The uid is typed as text into the field found by its hint. The tip row's label embeds
        // the same text, which is how the next tap finds that row.
        ComposeScreens.type(page.getString(R.string.sub_moderator_search_editor_hint), invitee.toString(), views)
        ComposeScreens.tap(page.getString(R.string.domo_search_tips_text, invitee.toString()), views)
        ComposeScreens.tap(page.getString(R.string.domo_invite), views)

        // The lambda returns null while the list is empty, so the wait ends only once the invite
        // has reached the server.
        val moderators = waitFor {
            DomoServiceProvider.domoService().listModerators(id).execute().body()!!.data.subModerators.takeIf { it.isNotEmpty() }
        }
        // The invitee is listed once and is still PENDING, since nobody has accepted the invite.
        assertEquals(listOf(invitee to ModeratorStatus.PENDING), moderators.map { it.uid to it.status })
    }

    @Test
    fun aTransferOfOwnershipShowsItsExpiryWhilePending() {
        val server = CommunityTesting.start()
        val (host, _) = showTransferSheet(server, "13900080004", "13900080003")
        // The sheet's dialog is kept here because after the invite tap a confirmation AlertDialog
        // becomes the latest dialog, and its positive button confirms.
        val sheet = ShadowDialog.getLatestDialog()
        tap(sheet.findViewById(R.id.invite_button))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Formatting domo_expire_at with an empty argument gives the label's fixed prefix, so any
        // expiry time shown after it matches.
        waitFor { sheet.findViewById<TextView>(R.id.status_expire_at_text_view).takeIf { it.isShown && it.text.startsWith(host.getString(R.string.domo_expire_at, "")) } }
    }

    @Test
    fun aUserSearchedByNameOpensTheInvite() {
        val server = CommunityTesting.start()
        val invitee = CommunityTesting.signIn(server, "13900080016").username
        CommunityTesting.signIn(server, "13900080015")
        val id = CommunityTesting.newCommunity()

        val page = openSubModeratorSearch(id)
        val views = { listOf(page.window.decorView) }
        // A name, not a uid: the search finds the user and opens the invite.
        ComposeScreens.type(page.getString(R.string.sub_moderator_search_editor_hint), invitee, views)
        ComposeScreens.tap(page.getString(R.string.domo_search_tips_text, invitee), views)
        // Only the appearance of the invite button is awaited; no invite is sent.
        ComposeScreens.await(page.getString(R.string.domo_invite), views)
    }

    @Test
    fun theKeyboardSearchKeyFindsTheUser() {
        val server = CommunityTesting.start()
        val invitee = CommunityTesting.signIn(server, "13900080018").username
        CommunityTesting.signIn(server, "13900080017")
        val page = openSubModeratorSearch(CommunityTesting.newCommunity())
        val views = { listOf(page.window.decorView) }
        ComposeScreens.type(page.getString(R.string.sub_moderator_search_editor_hint), invitee, views)
        // The keyboard's action key, instead of the tip row below the field.
        val field = generateSequence(ComposeScreens.await(invitee, views)) { it.parent }.first { it.config.contains(SemanticsActions.OnImeAction) }
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        ComposeScreens.await(page.getString(R.string.domo_invite), views)
    }

    @Test
    fun closingTheSheetWhileATransferIsSentLeavesTheAppRunning() {
        val server = CommunityTesting.start()
        val (_, summary) = showTransferSheet(server, "13900080006", "13900080005")
        // The invite tap opens the confirmation dialog for the transfer.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.invite_button))
        // The stand-in answers nothing while it is held, so the sheet is closed before the answer comes.
        val loading = synchronized(server) {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            ShadowDialog.getLatestDialog().also { summary.dismissNow() }
        }
        // Passes once the dialog captured after confirming stops showing, even though its sheet
        // was dismissed first.
        waitFor { loading.takeIf { !it.isShowing } }
    }
}
