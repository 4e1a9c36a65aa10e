/*
 * Animation that changes a view's layout height in a straight line from startHeight to
 * targetHeight as the interpolated time runs from 0 to 1.
 */
package dalvotia.app

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class HeightAnimation(var view: View, private val targetHeight: Int, private var startHeight: Int) : Animation() {

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
    }

    /**
     * Reports that bounds change because every frame alters the layout height.
     */
    override fun willChangeBounds(): Boolean {
        return true
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // Start 100, target 300 at time 0.25 gives 100 + 200 × 0.25 = 150; toInt truncates toward
        // zero.
        view.layoutParams.height = (startHeight + (targetHeight - startHeight) * interpolatedTime).toInt()
        view.requestLayout()
    }
}
