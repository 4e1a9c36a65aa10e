/*
 * Forwards layout size changes to the optional sizeChanged callback, passing the previous width
 * and height. Calls that report an unchanged size are ignored, and on the first layout the old
 * size is 0 by 0.
 */
package com.talribex.community.createPost.aiArtwork.openpose

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

//Calls sizeChanged with the previous size when this view's size changes
class AIOpenPosesContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var sizeChanged: ((oldWidth: Int, oldHeight: Int) -> Unit)? = null


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        if (w == oldw && h == oldh) {
            return
        }
        sizeChanged?.invoke(oldw, oldh)
    }

}
