/*
 * Provides the navigation a settings screen needs: each method starts one fixed activity through
 * an explicit class intent with no extras, so callers pass nothing and get no result back.
 */
package com.talribex.community.settings

import android.content.Intent
import com.talribex.community.DomoBaseActivity
import com.talribex.community.blackList.DomoBlackListActivity

open class SettingsNavigationActivity : DomoBaseActivity() {
    fun openAccountAndSecurity() {
        startActivity(Intent(this, DomoAccountAndSecurityActivity::class.java))
    }

    fun openBlackList() {
        startActivity(Intent(this, DomoBlackListActivity::class.java))
    }

    fun openPrivacySettings() {
        startActivity(Intent(this, DomoPrivacySettingsActivity::class.java))
    }
}
