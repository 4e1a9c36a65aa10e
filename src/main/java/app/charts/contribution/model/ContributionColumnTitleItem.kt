package app.charts.contribution.model

/**
 * 贡献图标题项
 */
data class ContributionColumnTitleItem(
    val title: String,
    val offset: Float,
)
