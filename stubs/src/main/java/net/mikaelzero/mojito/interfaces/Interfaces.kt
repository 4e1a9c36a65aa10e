// Stand-in for Mojito's listener and progress interfaces (net.mikaelzero.mojito), not served here.
package net.mikaelzero.mojito.interfaces

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import net.mikaelzero.mojito.MojitoView

/** What a page shows while its image loads. */
interface IProgress {
    fun getProgressView(context: Context): View

    fun onStart(position: Int)

    fun onFinish(position: Int)

    fun onFailed(position: Int)
}

interface OnMojitoListener {
    fun onStartAnim(position: Int)

    fun onClick(view: View, x: Float, y: Float, position: Int)

    fun onLongClick(fragmentActivity: FragmentActivity?, view: View, x: Float, y: Float, position: Int)

    fun onShowFinish(mojitoView: MojitoView, showImmediately: Boolean)

    fun onMojitoViewFinish(pagePosition: Int)

    fun onDrag(view: MojitoView, moveX: Float, moveY: Float)

    fun onLongImageMove(ratio: Float)

    fun onViewPageSelected(position: Int)
}
