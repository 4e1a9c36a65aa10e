/*
 * Follows a coin order from the Me tab to its detail page. The test grants the signed-in user 30
 * coins, and the order list is expected to show that grant. It opens the settings menu from the
 * tab's navigation bar, then taps the account cell in the dialog that appears. Each next screen is
 * built from the intent that the previous one started, so the test checks the app's own routing at
 * every step.
 */
package com.talribex.community.account

import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.tap
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens.awaitText
import com.talribex.community.tabBar.MainTabBarView
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.NavigationBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.grantCoins

/** The coin order list, opened from the Me tab's account cell, and an order's detail. */
@RunWith(RobolectricTestRunner::class)
class PurchaseOrdersTest {

    @Test
    fun theMeTabsAccountCellListsACoinGiftThatOpensItsDetail() {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900100001")
        // The grant needs the uid of the user who has just signed in, so it has to follow signIn.
        server.grantCoins(UserCenter.getInstance().user!!.uid, 30)

        val me = CommunityTesting.openTab(MainTabBarView.TabType.ME)
        // Performing the settings item shows a dialog, and the account cell inside it is tapped
        // next.
        CommunityTesting.waitFor { me.findViewById<NavigationBar>(R.id.app_bar) }.toolbar.menu.performIdentifierAction(R.id.menu_setting, 0)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.account_cell))
        // The order list is built from the intent the Me tab started, not from one the test makes,
        // so the cell's routing is what gets tested.
        val orders = Robolectric.buildActivity(DomoCoinPurchaseOrderActivity::class.java, shadowOf(me).nextStartedActivity).setup().get()
        orders.awaitText("Coins")
        // rowShowing finds the list row whose texts include "Coins", and tapping it starts the
        // detail.
        tap(CommunityTesting.rowShowing(orders.window.decorView, "Coins"))

        val opened = shadowOf(orders).nextStartedActivity
        assertEquals(DomoPurchaseOrderDetailActivity::class.java.name, opened.component!!.className)
        val detail = Robolectric.buildActivity(DomoPurchaseOrderDetailActivity::class.java, opened).setup().get()
        // The detail shows the granted amount through the signed amount string, so 30 is expected
        // with its added sign.
        detail.awaitText(detail.getString(R.string.domo_amount_with_add_sign, 30))
    }
}
