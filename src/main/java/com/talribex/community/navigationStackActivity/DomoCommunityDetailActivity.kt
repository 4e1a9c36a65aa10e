/*
 * Opens a screen for one community: createIntent packs the string id into the intent, and onCreate
 * sets up the window with a transparent status bar, inflates the layout and posts setupNavigation.
 * That call reads the id back and installs the navigation graph on mainContent, passing the id and
 * a false invite-dialog flag as start arguments.
 */
package com.talribex.community.navigationStackActivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.talribex.community.R
import platform.DimensionUtils
import app.ui.binding2.DomoCommunityDetailActivityBinding

class DomoCommunityDetailActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_SUBDOMO_ID = "subdomo_id"

        fun createIntent(context: Context, subdomoId: String): Intent {
            return Intent(context, DomoCommunityDetailActivity::class.java).apply {
                putExtra(EXTRA_SUBDOMO_ID, subdomoId)
            }
        }

        /**
         * An extension declared in the companion so it can reach the activity's private binding; a
         * missing extra becomes an empty string rather than null.
         */
        private fun DomoCommunityDetailActivity.setupNavigation() {
            val subdomoId = intent.getStringExtra(EXTRA_SUBDOMO_ID)
            val args = bundleOf(
                EXTRA_SUBDOMO_ID to (subdomoId ?: ""),
                "is_show_invite_dialog" to false,
            )
            binding.mainContent.findNavController().setGraph(
                R.navigation.first_community_detail_activity_navigation,
                args,
            )
        }
    }

    private lateinit var binding: DomoCommunityDetailActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setupWindow(this)
        DimensionUtils.setStatusBarColor(this, android.R.color.transparent)
        binding = DomoCommunityDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Posting runs navigation setup after onCreate returns, when binding is already assigned.
        binding.root.post {
            setupNavigation()
        }
    }
}
