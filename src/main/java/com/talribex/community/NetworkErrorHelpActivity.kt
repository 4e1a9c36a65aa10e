/*
 * Screen that only inflates its layout, sets the window background colour and installs its
 * toolbar, whose home button then finishes the activity through DomoBaseActivity.
 */
package com.talribex.community

import android.os.Bundle
import app.ui.binding2.NetworkErrorHelpActivityBinding
import platform.DimensionUtils

class NetworkErrorHelpActivity : DomoBaseActivity() {
    private lateinit var binding: NetworkErrorHelpActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NetworkErrorHelpActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        DimensionUtils.setWindowBackground(this, R.color.domo_window_background_color)
        setupToolbar(binding.helpToolbar)
    }
}
