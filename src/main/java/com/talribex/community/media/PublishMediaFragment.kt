package com.talribex.community.media

import android.view.View
import androidx.core.os.bundleOf
import com.talribex.community.R

/** Another user's published posts as an image grid (the user detail screen's gallery mode). */
class PublishMediaFragment : MediaTimelineFragment<PagedFeedSource>() {
    override val dataSource by lazy { PagedFeedSource().apply { cursor = arguments?.getInt(ARG_USER_ID) } }

    override val emptyView: View by lazy {
        layoutInflater.inflate(R.layout.empty_user_detail_timeline, contentRoot, false).also { contentRoot.addView(it) }
    }

    companion object {
        private const val ARG_USER_ID = "user_id"

        fun newInstance(userId: Int) = PublishMediaFragment().apply { arguments = bundleOf(ARG_USER_ID to userId) }
    }
}
