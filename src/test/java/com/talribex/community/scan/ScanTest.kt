/*
 * Checks that a QR text read by DomoScanFragment navigates to the user summary dialog. Two users
 * sign in on one server in turn: the first only so that its uid can be read, the second to do the
 * scanning. The scan screen is reached through the subdomo tab navigation graph, hosted in a bare
 * AppCompatActivity, and the scanned text is handed straight to the fragment's success callback.
 */
package com.talribex.community.scan

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.navigateToScan
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.utils.DomainConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The QR scanner (the home page's scan button): a scanned user code opens that user's summary. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {

    @Test
    fun aScannedUserCodeOpensTheUsersSummary() {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900160002")
        // Read while the first user is still signed in, because the next sign-in replaces the
        // current user.
        val uid = UserCenter.getInstance().user!!.uid
        CommunityTesting.signIn(server, "13900160001")
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment.create(R.navigation.subdomo_tab_navigation)
        // commitNow attaches the host synchronously, so its navController is ready on the next
        // line.
        page.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.navController.navigateToScan()
        // Retries until the host's newest child fragment is the scan screen, since navigation does
        // not have to finish at once.
        val scan = waitFor { host.childFragmentManager.fragments.lastOrNull() as? DomoScanFragment }
        // The camera library hands over what it read.
        scan.onScanQRCodeSuccess("${DomainConfig.inAppScheme}://u/$uid")
        // The code's uid path has to land on the user summary dialog as the graph's current
        // destination.
        assertEquals(R.id.user_summary_dialog_fragment, host.navController.currentDestination?.id)
    }
}
