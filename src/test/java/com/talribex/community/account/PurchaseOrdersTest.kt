package com.talribex.community.account

import android.content.Intent
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.tap
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens.awaitText
import com.talribex.community.usercenter.UserCenter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.grantCoins

/** The coin order list (nothing in the app opens it yet: started by its own intent) and an order's detail. */
@RunWith(RobolectricTestRunner::class)
class PurchaseOrdersTest {

    @Test
    fun aCoinGiftIsListedAndOpensItsDetail() {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900100001")
        server.grantCoins(UserCenter.getInstance().user!!.uid, 30)

        val orders = Robolectric.buildActivity(DomoCoinPurchaseOrderActivity::class.java,
            Intent(CommunityTesting.app, DomoCoinPurchaseOrderActivity::class.java)).setup().get()
        orders.awaitText("Coins")
        tap(CommunityTesting.rowShowing(orders.window.decorView, "Coins"))

        val opened = shadowOf(orders).nextStartedActivity
        assertEquals(DomoPurchaseOrderDetailActivity::class.java.name, opened.component!!.className)
        val detail = Robolectric.buildActivity(DomoPurchaseOrderDetailActivity::class.java, opened).setup().get()
        detail.awaitText(detail.getString(R.string.domo_amount_with_add_sign, 30))
    }
}
