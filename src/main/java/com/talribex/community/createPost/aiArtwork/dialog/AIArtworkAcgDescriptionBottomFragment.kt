/*
 * Shows the ACG variant of the AI artwork description sheet by supplying its image, title,
 * description and button resources to BaseAIArtworkDescriptionBottomFragment. It also records in
 * CommunityPreferences that the user has read the description.
 */
package com.talribex.community.createPost.aiArtwork.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talribex.community.CommunityPreferences
import com.talribex.community.R
import com.talribex.community.createPost.aiArtwork.base.BaseAIArtworkDescriptionBottomFragment

class AIArtworkAcgDescriptionBottomFragment : BaseAIArtworkDescriptionBottomFragment() {
    override val imageResId: Int
        get() = R.drawable.domo_ai_artwork_acg_desc_message_image

    override val buttonResId: Int
        get() = R.string.i_know

    override val descriptionResId: Int
        get() = R.string.ai_artwork_acg_description_bottom_fragment_description

    override val titleResId: Int
        get() = R.string.ai_artwork_acg_description_bottom_fragment_title

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The flag is set as soon as the view is created, before any button press, so opening the
        // sheet on its own counts as having read it.
        CommunityPreferences.isDidReadAiArtworkAcgDescription = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
