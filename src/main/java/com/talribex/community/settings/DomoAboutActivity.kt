/*
 * Shows the About settings screen. onCreate sets the window background, inflates and installs the
 * view binding, sets up the toolbar, and then calls initView. initView gives two card containers
 * 16dp rounded corners and fills in the website and email cells. It also wires each agreement,
 * guideline and contact cell to a debounced action. In global builds the community convention cell
 * is hidden.
 */
package com.talribex.community.settings

import android.os.Bundle
import android.view.View
import app.ui.binding2.DomoAboutActivityBinding
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class DomoAboutActivity : SettingsActionsActivity() {

    private lateinit var binding: DomoAboutActivityBinding

    private fun initView() {
        binding.domoAgreementContainerView.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        binding.domoOfficialContactContainerView.clipToRoundedOutline(DimensionUtils.dpToPx(16))

        binding.cellOfficialWebsite.detailText = "www.community.example"
        binding.cellContactEmail.detailText = "support@community.example"

        if (DimoCommunity.isGlobalBuild()) {
            binding.communityConventionCell.visibility = View.GONE
        }

        binding.privacyPolicyCell.setDebouncedClickListener { openPrivacyAgreement() }
        binding.serviceAgreementCell.setDebouncedClickListener { openServiceAgreement() }

        // The listener is attached even in global builds, but a GONE view can't be tapped.
        binding.communityConventionCell.setDebouncedClickListener { openCommunityGuidelines() }
        binding.cellOfficialWebsite.setDebouncedClickListener { openWebsite() }
        binding.cellContactEmail.setDebouncedClickListener { sendSupportEmail() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.applyWindowColor(this, R.color.domo_window_background_color)

        // initView reads binding, so it must run after this assignment.
        binding = DomoAboutActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(binding.toolBar)

        initView()
    }
}
