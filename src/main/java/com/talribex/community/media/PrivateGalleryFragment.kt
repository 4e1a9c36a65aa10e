package com.talribex.community.media

import android.view.View
import com.talribex.community.R

/** The signed-in user's private posts as an image grid (the Me screen's gallery mode). */
class PrivateGalleryFragment : MediaTimelineFragment<ImageGalleryDataSource>() {
    override val dataSource = ImageGalleryDataSource()

    override val emptyView: View by lazy {
        layoutInflater.inflate(R.layout.empty_user_detail_timeline, contentRoot, false).also { contentRoot.addView(it) }
    }
}
