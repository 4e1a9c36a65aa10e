package app.charts.contribution.model

import android.graphics.drawable.Drawable
import androidx.annotation.Nullable

/**
 * Read on reloadData: non-bitmap backgrounds give no image; a null selected index becomes -1.
 */
interface ContributionDataSource {
    fun getValueItems(chart: ContributionChartView): List<ContributionMainTitleItem>
    fun getTitleItems(chart: ContributionChartView): List<ContributionColumnTitleItem>
    fun getItemCount(chart: ContributionChartView): Int
    fun getItem(chart: ContributionChartView, index: Int): ContributionItem

    /**
     * 背景图
     */
    fun getBackgroundDrawable(chart: ContributionChartView): Drawable?

    @Nullable
    fun getSelectedIndex(chart: ContributionChartView): Int?
}
