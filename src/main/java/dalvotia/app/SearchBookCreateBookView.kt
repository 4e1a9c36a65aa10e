/*
 * Inflates a container with a report button and a create button, lets callers show or hide each
 * one, and draws a thin line along its top edge. Visibility is the only state it holds. The
 * setters switch between VISIBLE and GONE, so a hidden button gives up its space, and the two
 * read-only properties report whether each button is VISIBLE.
 */
package dalvotia.app

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

class SearchBookCreateBookView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var reportNewButton: CustomCreateButton
    var createButton: CustomCreateButton

    init {
        LayoutInflater.from(context).inflate(R.layout.search_book_create_book_container, this, true)
        reportNewButton = findViewById(R.id.report_new_book)
        createButton = findViewById(R.id.create_new_book)
    }

    val isCreateButtonVisible: Boolean
        get() = createButton.visibility == View.VISIBLE

    val isReportButtonVisible: Boolean
        get() = reportNewButton.visibility == View.VISIBLE

    // 顶部边框线
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val paint = Paint()
        paint.color = context.resources.getColor(R.color.dimo_white_two)
        paint.strokeWidth = 0.5f
        // Drawn after super.draw so the line sits over the children, and at y 0.25 so a 0.5-wide
        // stroke covers 0 to 0.5 and stays inside the view.
        canvas?.drawLine(0f, 0.25f, width.toFloat(), 0.25f, paint)
    }

    fun setShowCustomCreateButton(value: Boolean) {
        createButton.visibility = if (value) View.VISIBLE else View.GONE
    }

    fun setShowReportButton(value: Boolean) {
        reportNewButton.visibility = if (value) View.VISIBLE else View.GONE
    }

}
