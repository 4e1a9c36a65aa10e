/*
 * Builds the main settings screen, with four cells that each open another screen when tapped.
 * onCreate must assign binding before calling initView, since initView reads that lateinit field.
 * Account, block list and privacy navigation comes from SettingsNavigationActivity, while the
 * about screen is started here directly.
 */
package com.talribex.community.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.binding2.DomoSettingsBinding
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class DomoSettingsActivity : SettingsNavigationActivity() {
    private lateinit var binding: DomoSettingsBinding

    private fun initView() {
        // GONE removes the privacy cell from layout entirely, and nothing on this screen shows it
        // again.
        if (DimoCommunity.isPrivacyCellHidden()) {
            binding.cellPrivacy.visibility = View.GONE
        }

        binding.accountAndSecurityCellContainer.clipToRoundedOutline(DimensionUtils.dp(16))
        binding.aboutDomoCellContainerView.clipToRoundedOutline(DimensionUtils.dp(16))
        binding.blackListCellContainer.clipToRoundedOutline(DimensionUtils.dp(16))

        binding.cellAboutDomo.setDebouncedClickListener {
            startActivity(Intent(this, DomoAboutActivity::class.java))
        }

        binding.cellAccountAndSecurity.setDebouncedClickListener {
            openAccountAndSecurity()
        }

        binding.cellBlackList.setDebouncedClickListener {
            openBlackList()
        }

        binding.cellPrivacy.setDebouncedClickListener {
            openPrivacySettings()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DomoSettingsBinding.inflate(layoutInflater)
        DimensionUtils.setWindowBackground(this, R.color.domo_window_background_color)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        initView()
    }
}
