package alignment

/**
 * Alignment options for vertical axis.
 */
enum class VerticalAlignment {
    /**
     * Declaration order fixes the ordinals: TOP 0, CENTER 1, BOTTOM 2.
     */
    TOP,
    CENTER,
    BOTTOM
}
