package dalvotia.app

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The view of the start-up flash animation. DimoApplication calls init once at start; nothing in
 * the app shows the view or reads a prepared state, so init has nothing to set up.
 */
class FlashAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    companion object {
        fun init() {
        }
    }
}
