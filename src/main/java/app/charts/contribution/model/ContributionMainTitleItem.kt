package app.charts.contribution.model

/**
 * 标题token
 */
data class ContributionMainTitleItem(
    val title: String,

    /**
     * 偏移量
     */
    val offset: Float
)
