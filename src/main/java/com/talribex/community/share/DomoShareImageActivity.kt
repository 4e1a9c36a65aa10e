/*
 * Builds one share card view from the intent extras, puts it in the layout and, when a platform is
 * tapped in the platform row, turns that card into a bitmap and hands it to ShareHelper.
 * createIntent writes the extras under the same keys that onCreate reads. The subject type alone
 * decides which card is built and which extra is read.
 */
package com.talribex.community.share

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.drawToBitmap
import app.ui.binding2.DomoShareImageBinding
import com.talribex.community.service.model.PostShareImage
import com.talribex.community.service.model.SubdomoDetail
import com.talribex.community.service.model.UserDetail
import com.talribex.community.usercenter.UserCenter

/**
 * Shows the share card of a post, a community or a user (one's own when no user is given) and
 * sends it as an image to the platform picked below it.
 */
class DomoShareImageActivity : AppCompatActivity(), SharePlatformAdapter.Listener {
    private lateinit var binding: DomoShareImageBinding
    private var card: View? = null

    /**
     * The single-argument getSerializableExtra and getParcelableExtra calls below are deprecated
     * on newer Android versions.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DomoShareImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing or unrecognised subject type falls through to the user card. A missing post or
        // community extra leaves that card without data.
        val card = when (intent.getSerializableExtra(KEY_SUBJECT_TYPE) as? ShareSubjectType) {
            ShareSubjectType.POST -> PostShareImageLayout(this).apply {
                intent.getParcelableExtra<PostShareImage>(KEY_POST)?.let { setData(it) }
            }
            ShareSubjectType.SUBDOMO -> SubdomoShareView(this).apply {
                intent.getParcelableExtra<SubdomoDetail>(KEY_SUBDOMO)?.let { setData(it) }
            }
            else -> UserProfileView(this).apply {
                setData(intent.getParcelableExtra<UserDetail>(KEY_USER) ?: UserCenter.getInstance().user)
            }
        }
        binding.cardContainerView.addView(card)
        // Kept so onPlatformSelected can draw the same view that was added to the container.
        this.card = card
        binding.platformView.setListener(this)
        binding.platformView.onCancel = { finish() }
    }

    override fun onPlatformSelected(platform: SharePlatform) {
        // drawToBitmap throws on a view that has not been laid out yet, so a tap before the first
        // layout pass shares nothing.
        val card = card?.takeIf { it.isLaidOut } ?: return
        ShareHelper.shareImage(this, ShareImage(card.drawToBitmap()), platform)
    }

    companion object {
        private const val KEY_SUBJECT_TYPE = "subject_type"
        private const val KEY_POST = "post"
        private const val KEY_SUBDOMO = "subdomo"
        private const val KEY_USER = "user"

        /**
         * Every extra is written even when null, and onCreate reads only the one that matches
         * subjectType.
         */
        fun createIntent(
            context: Context,
            subjectType: ShareSubjectType,
            post: PostShareImage? = null,
            subdomo: SubdomoDetail? = null,
            userInfo: UserDetail? = null,
        ): Intent = Intent(context, DomoShareImageActivity::class.java)
            .putExtra(KEY_SUBJECT_TYPE, subjectType)
            .putExtra(KEY_POST, post)
            .putExtra(KEY_SUBDOMO, subdomo)
            .putExtra(KEY_USER, userInfo)
    }
}
