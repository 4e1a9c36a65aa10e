/*
 * Feeds the hairstylist image, title, description and "i know" button resources to the shared
 * description sheet base, which reads them through these overridden properties. Creating the view
 * marks the description as read before the base builds the layout.
 */
package com.talribex.community.createPost.aiArtwork.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talribex.community.CommunityPreferences
import com.talribex.community.R
import com.talribex.community.createPost.aiArtwork.base.BaseAIArtworkDescriptionBottomFragment

class AIArtworkHairstylistDescriptionBottomFragment : BaseAIArtworkDescriptionBottomFragment() {
    override val imageResId: Int
        get() = R.drawable.domo_ai_artwork_hairstylist_desc_message_image
    override val buttonResId: Int
        get() = R.string.i_know
    override val descriptionResId: Int
        get() = R.string.ai_artwork_hairstylist_description_bottom_fragment_description
    override val titleResId: Int
        get() = R.string.ai_artwork_hairstylist_description_bottom_fragment_title

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The flag is set when the view is created, not when the button is tapped, so showing the
        // sheet is enough to count it as read. It is set again each time the view is recreated.
        CommunityPreferences.isDidReadAiArtworkHairstylistDescription = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
