/*
 * Shows a screen where the user turns personalized ads on or off and can open a web page
 * describing them. onCreate inflates the binding, sets the window background, installs the
 * toolbar, rounds two containers, then sets the switch from DimoCommunity.adsSettings(). Each
 * toggle writes straight back to that settings object, and this screen has no separate save step.
 */
package com.talribex.community.settings

import android.os.Bundle
import app.ui.binding2.DomoPrivacySettingsActivityBinding
import com.talribex.community.DomoBaseActivity
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.web.DomoWebActivity
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class DomoPrivacySettingsActivity : DomoBaseActivity() {
    private lateinit var binding: DomoPrivacySettingsActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DomoPrivacySettingsActivityBinding.inflate(layoutInflater)
        DimensionUtils.setWindowBackground(this, R.color.domo_window_background_color)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        
        // Both containers get the same 16dp corner radius, so the two groups match.
        binding.personalizedAdsContainer.clipToRoundedOutline(DimensionUtils.dp(16))
        binding.aboutPersonalizedAdsContainer.clipToRoundedOutline(DimensionUtils.dp(16))
        
        val adsSettings = DimoCommunity.adsSettings()
        // Personalized ads count as enabled when no settings are available
        binding.personalizedAdsSwitch.isChecked = adsSettings?.isPersonalizedAdsEnabled() != false
        binding.personalizedAdsSwitch.setOnCheckedChangeListener { _, isChecked ->
            val currentAdsSettings = DimoCommunity.adsSettings()
            currentAdsSettings?.setPersonalizedAdsEnabled(isChecked)
        }
        binding.cellAboutPersonalizedAds.setDebouncedClickListener {
            startActivity(
                DomoWebActivity.factory.createIntent(
                    this,
                    "https://help.community.example/personalized-advertising-description",
                )
            )
        }
    }
}
