/*
 * Renders the small statistics widget, inflated from statistics_widget_value_view, with a year
 * label and a book count. The constructor binds both views and shows a count of 0 and the current
 * year. Callers then overwrite bookCount and year, whose setters write straight to the text views.
 */
package sh.tyy.dalvotia.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import dalvotia.app.R
import java.util.Calendar
import java.util.Date

/**
 * 小尺寸widget界面，用于统计
 */
class StatisticsSmallWidgetView : RelativeLayout {

    private val yearView: TextView
    private val numberView: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)


    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.statistics_widget_value_view, this, true)

        yearView = findViewById(R.id.year_text_view)
        numberView = findViewById(R.id.number_text_view)
        numberView.text = bookCount.toString()
        val c = Calendar.getInstance().apply {
            time = Date()
        }
        year = c.get(Calendar.YEAR).toString()
    }

    var bookCount: Int = 0
        set(value) {
            field = value
            numberView.text = value.toString()
        }

    /**
     * The getter reads back whatever text is shown, so setting null reads back as an empty string.
     */
    var year: String?
        get() = yearView.text.toString()
        set(value) {
            yearView.text = value
        }
}
