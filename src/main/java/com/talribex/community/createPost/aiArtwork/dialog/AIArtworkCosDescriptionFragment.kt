/*
 * This bottom fragment supplies cosplay-specific image, title, description and button resources to
 * the shared description base. When its view is created, it marks the cos description as read in
 * CommunityPreferences before calling the base implementation.
 */
package com.talribex.community.createPost.aiArtwork.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talribex.community.CommunityPreferences
import com.talribex.community.R
import com.talribex.community.createPost.aiArtwork.base.BaseAIArtworkDescriptionBottomFragment

class AIArtworkCosDescriptionFragment : BaseAIArtworkDescriptionBottomFragment() {

    /**
     * Each override here is a getter that returns a fixed resource id.
     */
    override val imageResId: Int get() {
        return R.drawable.domo_ai_artwork_cos_desc_message_image
    }

    override val buttonResId: Int get() {
        return R.string.i_know
    }

    override val descriptionResId: Int get() {
        return R.string.ai_artwork_cos_description_bottom_fragment_description
    }

    override val titleResId: Int get() {
        return R.string.ai_artwork_cos_description_bottom_fragment_title
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The flag is written on view creation, not on the button tap, so merely opening the
        // fragment counts as having read it.
        CommunityPreferences.isDidReadAiArtworkCosDescription = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
