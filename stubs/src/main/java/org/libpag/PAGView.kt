// Stand-in for libpag's PAGView (org.libpag), served only with Android-only native code: keeps the
// composition, repeat count and play state; drawing a .pag animation needs libpag's native renderer,
// so the view stays blank.
package org.libpag

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class PAGView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private var composition: PAGFile? = null
    private var repeatCount = 1
    private var playing = false

    fun setComposition(composition: PAGFile?) {
        this.composition = composition
    }

    fun setRepeatCount(count: Int) {
        repeatCount = count
    }

    fun play() {
        playing = composition != null
    }

    fun isPlaying(): Boolean = playing
}
