/*
 * Opens DomoSettingsActivity as a signed-in user and taps each cell in turn. Every tap must start
 * the expected activity class, and that activity must then build from the recorded intent.
 */
package com.talribex.community.settings

import android.content.Intent
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.tap
import com.talribex.community.R
import com.talribex.community.blackList.DomoBlackListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The community's settings page (from the Me tab's settings button): each cell opens its page. */
@RunWith(RobolectricTestRunner::class)
class CommunitySettingsPagesTest {

    @Test
    fun eachCellOpensItsPage() {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900110001")
        val settings = Robolectric.buildActivity(DomoSettingsActivity::class.java,
            Intent(CommunityTesting.app, DomoSettingsActivity::class.java)).setup().get()
        // Maps each cell id to the activity class it should start; there are four entries.
        val pages = mapOf(
            R.id.cell_about_domo to DomoAboutActivity::class.java, R.id.cell_account_and_security to DomoAccountAndSecurityActivity::class.java,
            R.id.cell_black_list to DomoBlackListActivity::class.java, R.id.cell_privacy to DomoPrivacySettingsActivity::class.java,
        )
        for ((cell, page) in pages) {
            tap(settings.findViewById(cell))
            // nextStartedActivity consumes the intent it returns, so each round reads the one from
            // its own tap.
            val opened = shadowOf(settings).nextStartedActivity
            // Compared by class name, which is what the intent's component carries.
            assertEquals(page.name, opened.component!!.className)
            // setup() runs the page through its start-up, so a page that throws while starting
            // fails the test.
            Robolectric.buildActivity(page, opened).setup()
        }
    }
}
