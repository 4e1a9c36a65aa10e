package alignment

/**
 * Alignment options for horizontal axis.
 */
enum class HorizontalAlignment {
    /**
     * Declaration order fixes the ordinals: START 0, CENTER 1, END 2.
     */
    START,
    CENTER,
    END
}
