/*
 * Blocks a community through BlackListMenuHelper, checks that BlackListRepository lists it, and
 * then removes it with the repository. Both submission and loading report through callbacks. The
 * test turns them into flags or values and polls them with waitFor. The confirmation dialog has to
 * be accepted before the submit callback can fire.
 */
package com.talribex.community.blackList

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.helper.BlackListMenuHelper
import com.talribex.community.service.model.BlackListIn
import com.talribex.community.service.model.BlackListItem
import com.talribex.community.service.model.BlackListSubdomoTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BlackListTest {

    /**
     * The cast assumes the latest dialog is an AlertDialog; any other kind fails with a
     * ClassCastException.
     */
    private fun confirmLatestDialog() =
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /**
     * The callback load of page 0 becomes a returned list: success stores it, failure throws, and
     * waitFor polls until the list is set.
     */
    private fun load(repository: BlackListRepository): List<BlackListItem> {
        var items: List<BlackListItem>? = null
        repository.loadBlackList(0, { items = it }, { throw AssertionError("load failed") })
        return waitFor { items }
    }

    /** A community blocked from the post menu is listed on the black list; removing it there takes it off. */
    @Test
    fun blockedCommunityIsListedUntilRemoved() {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13800000101")
        val subdomoId = CommunityTesting.newCommunity()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        var added = false
        // The helper is given a bare activity, which hosts its confirmation dialog. The error
        // callback does nothing, so a failed submission shows only as a waitFor timeout.
        BlackListMenuHelper(activity).submitBlackList(
            BlackListIn(listOf(BlackListSubdomoTarget(id = subdomoId))), "d/Readers", { added = true }, {})
        // The submission waits on this dialog, so the dialog is confirmed before the added flag is
        // awaited.
        confirmLatestDialog()
        waitFor { added.takeIf { it } }
        val repository = BlackListRepository()
        // The list has to hold exactly this one community, in the form of its id.
        assertEquals(listOf(subdomoId), load(repository).map { it.id })

        var removed = false
        // Calling blockSubdomo on a community already on the list takes it off, as the empty load
        // that follows checks.
        repository.blockSubdomo(BlackListSubdomoTarget(id = subdomoId), { removed = true }, { throw AssertionError("remove failed") })
        waitFor { removed.takeIf { it } }
        assertTrue(load(repository).isEmpty())
    }
}
