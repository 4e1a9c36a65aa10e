/*
 * A compound view that inflates its flag layout into itself. Setting status swaps the icon, the
 * label and the background drawable to match. READING and READ each get their own set of three;
 * any other value, null included, clears all three.
 */
package sh.tyy.dalvotia.bookshelf

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import dalvotia.app.R
import sh.tyy.dalvotia.database.ReadingStatus

internal class BookReadingStatusFlagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_book_reading_status_flag, this, true)
    }

    /**
     * The initial null goes straight to the backing field without running the setter, so until the
     * first assignment the view shows whatever the inflated layout defines.
     */
    var status: ReadingStatus? = null
        set(value) {
            field = value

            // The children are found again on each assignment, which works because the init block
            // has already inflated them into this view.
            when (value) {
                ReadingStatus.READING -> {
                    findViewById<ImageView>(R.id.icon_image_view).setImageDrawable(
                        context.getDrawable(R.drawable.book_flag_reading_icon)
                    )
                    findViewById<TextView>(R.id.text_view).text =
                        context.getString(R.string.reading_status_reading)
                    background = context.getDrawable(R.drawable.book_flag_reading)
                }

                ReadingStatus.READ -> {
                    findViewById<ImageView>(R.id.icon_image_view).setImageDrawable(
                        context.getDrawable(R.drawable.book_flag_read_icon)
                    )
                    findViewById<TextView>(R.id.text_view).text =
                        context.getString(R.string.reading_status_read)
                    background = context.getDrawable(R.drawable.book_flag_read)
                }

                else -> {
                    findViewById<ImageView>(R.id.icon_image_view).setImageDrawable(null)
                    findViewById<TextView>(R.id.text_view).text = ""
                    background = null
                }
            }
        }


}
