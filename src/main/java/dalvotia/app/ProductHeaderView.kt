/*
 * Header built on a LinearLayout whose inflated layout holds a main title and a subtitle; both
 * properties read and write those text views directly.
 */
package dalvotia.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

class ProductHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Inflated into this view; the main_title and sub_title lookups below resolve
        // only after this.
        LayoutInflater.from(context).inflate(R.layout.product_header_view, this, true)
    }

    /**
     * Each get and set looks the view up by id again rather than caching it.
     */
    var mainTitle: String
        get() = findViewById<TextView>(R.id.main_title).text.toString()
        set(value) {
            findViewById<TextView>(R.id.main_title).text = value
        }
    var subTitle: String
        get() = findViewById<TextView>(R.id.sub_title).text.toString()
        set(value) {
            findViewById<TextView>(R.id.sub_title).text = value
        }
}
