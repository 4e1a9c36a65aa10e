/*
 * This bottom fragment supplies avatar-specific image, title, description and button resources to
 * the shared description base. When its view is created, it records in CommunityPreferences that
 * the avatar description was read, then leaves view creation to the base.
 */
package com.talribex.community.createPost.aiArtwork.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talribex.community.CommunityPreferences
import com.talribex.community.R
import com.talribex.community.createPost.aiArtwork.base.BaseAIArtworkDescriptionBottomFragment

class AIArtworkAvatarDescriptionFragment : BaseAIArtworkDescriptionBottomFragment() {

    /**
     * Each override here is a getter that returns a fixed resource id.
     */
    override val imageResId: Int get() {
        return R.drawable.domo_ai_artwork_ava_desc_message_image
    }

    override val buttonResId: Int get() {
        return R.string.i_know
    }

    override val descriptionResId: Int get() {
        return R.string.ai_artwork_avatar_description_bottom_fragment_description
    }

    override val titleResId: Int get() {
        return R.string.ai_artwork_avatar_description_bottom_fragment_title
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The read flag is set when the view is created, not when the button is tapped, so opening
        // the fragment alone marks the description as read.
        CommunityPreferences.isDidReadAiArtworkAvatarDescription = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
