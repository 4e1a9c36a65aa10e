package app.charts

/**
 * File-private constants; code in other files cannot read these defaults.
 */
private const val defaultWidth = 120

private const val defaultHeight = 200
