package com.talribex.community.custom

import androidx.appcompat.app.e_2

/**
 * Gets save-image taps from the overlay. position is the index of the image.
 */
interface ImageOverlayClickListener {

    fun onItemClicked(context: e_2, position: Int)

}
