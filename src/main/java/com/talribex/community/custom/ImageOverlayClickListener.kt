/*
 * A callback that receives the hosting activity and the position of a chosen item.
 */
package com.talribex.community.custom

import androidx.appcompat.app.AppCompatActivity

interface ImageOverlayClickListener {

    fun onItemClicked(context: AppCompatActivity, position: Int)

}
