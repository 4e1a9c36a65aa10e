/*
 * A title view that switches between a plain title and a syncing state. Setting status to PROGRESS
 * hides the title, shows the icon and syncing text, and starts an endless spin of the icon.
 * Setting it back to NORMAL restores the visibility and clears the animation. Callers set the
 * title and syncing text colors separately.
 */
package dalvotia.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt

class SyncStateTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    enum class Status {
        NORMAL, PROGRESS
    }

    private val titleView: TextView
    private val iconView: ImageView
    private val syncingTextView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_sync_state_title, this, true)
        titleView = findViewById(R.id.title)
        iconView = findViewById(R.id.icon)
        syncingTextView = findViewById(R.id.syncing_text)
    }

    var status = Status.NORMAL
        set(value) {
            // Assigning the current value returns early, so a repeated PROGRESS does not restart
            // the spin from 0 degrees.
            if (value == field) return
            field = value
            when (value) {
                Status.PROGRESS -> {
                    // INVISIBLE rather than GONE keeps each child's space, so the layout does not
                    // shift when the state flips.
                    titleView.visibility = INVISIBLE
                    iconView.visibility = VISIBLE
                    syncingTextView.visibility = VISIBLE
                    startSyncAnimation()
                }

                Status.NORMAL -> {
                    titleView.visibility = VISIBLE
                    iconView.visibility = INVISIBLE
                    syncingTextView.visibility = INVISIBLE
                    stopSyncAnimation()
                }

                else -> {}
            }
        }

    private fun startSyncAnimation() {
        // The pivot at 0.5 of the icon's own width and height spins it about its centre. One full
        // turn takes 800 ms at constant speed and restarts from 0 until cleared.
        val anim = RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = 800
        anim.interpolator = LinearInterpolator()
        anim.repeatCount = Animation.INFINITE
        anim.repeatMode = Animation.RESTART
        iconView.startAnimation(anim)
    }

    private fun stopSyncAnimation() {
        iconView.clearAnimation()
    }

    fun setSyncBackground(@ColorInt color: Int) {
        syncingTextView.setTextColor(color)
    }

    fun setTextColor(@ColorInt color: Int) {
        titleView.setTextColor(color)
    }
}
