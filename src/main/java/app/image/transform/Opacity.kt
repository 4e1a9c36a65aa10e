package app.image.transform

/**
 * Represent the opacity of the bitmap
 */
enum class Opacity {
    /**
     * The opacity of the bitmap is unchanged.
     */
    UNCHANGED,

    /**
     * The bitmap is translucent.
     */
    TRANSLUCENT,

    /**
     * The bitmap is opaque.
     */
    OPAQUE
}
