/*
 * Opens a screen for one user identified by an integer id: createIntent stores the id, and
 * onCreate sets up the window with a transparent status bar, inflates the layout and posts
 * setupNavigation. setupNavigation hands the id to the user detail navigation graph.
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
import app.ui.binding2.DomoUserDetailBinding

class DomoUserDetailActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_USER_ID = "user_id"

        fun createIntent(context: Context, userId: Int): Intent {
            return Intent(context, DomoUserDetailActivity::class.java).apply {
                putExtra(EXTRA_USER_ID, userId)
            }
        }

        private fun DomoUserDetailActivity.setupNavigation() {
            // getIntExtra falls back to 0 when the extra is absent, so the graph always receives
            // an Int.
            val args = bundleOf(EXTRA_USER_ID to intent.getIntExtra(EXTRA_USER_ID, 0))
            binding.mainContent.findNavController().setGraph(
                R.navigation.first_user_detail_activity_navigation,
                args,
            )
        }
    }

    private lateinit var binding: DomoUserDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setupWindow(this)
        DimensionUtils.setStatusBarColor(this, android.R.color.transparent)
        binding = DomoUserDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The post defers navigation setup until after onCreate has returned.
        binding.root.post {
            setupNavigation()
        }
    }
}
