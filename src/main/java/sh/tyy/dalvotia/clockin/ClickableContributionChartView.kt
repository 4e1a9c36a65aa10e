/*
 * Chart view that, after the base chart handles a tap, also fires this view's click listener, so
 * taps reach ordinary click handlers.
 */
package sh.tyy.dalvotia.clockin

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import app.charts.contribution.model.ContributionChartView

class ClickableContributionChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ContributionChartView(context, attrs, defStyleAttr) {

    override fun onChartTapped(location: Point) {
        super.onChartTapped(location)
        callOnClick();
    }
}
