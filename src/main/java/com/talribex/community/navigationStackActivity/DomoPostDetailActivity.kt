/*
 * Opens a screen for one post: createIntent stores the string id, and onCreate colors the status
 * bar with domo_background, inflates the layout and posts setupNavigation. setupNavigation passes
 * the id to the post detail navigation graph as its start arguments.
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
import app.ui.binding2.PostDetailActivityBinding

class DomoPostDetailActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_POST_ID = "post_id"

        fun createIntent(context: Context, postId: String): Intent {
            return Intent(context, DomoPostDetailActivity::class.java).apply {
                putExtra(EXTRA_POST_ID, postId)
            }
        }

        private fun DomoPostDetailActivity.setupNavigation() {
            // There is no fallback here: a missing extra puts a null post_id into the bundle.
            val args = bundleOf(EXTRA_POST_ID to intent.getStringExtra(EXTRA_POST_ID))
            binding.mainContent.findNavController().setGraph(
                R.navigation.first_post_detail_activity_navigation,
                args,
            )
        }
    }

    /**
     * Assigned in onCreate before setupNavigation is posted; reading it earlier throws.
     */
    private lateinit var binding: PostDetailActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setStatusBarColor(this, R.color.domo_background)
        binding = PostDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.post {
            setupNavigation()
        }
    }
}
