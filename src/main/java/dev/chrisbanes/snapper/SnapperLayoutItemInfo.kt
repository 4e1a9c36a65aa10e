package dev.chrisbanes.snapper

/**
 * Holds information about this item in the layout.
 */
public abstract class SnapperLayoutItemInfo {

    /**
     * The index of the item in the list
     */
    public abstract val index: Int

    /**
     * The current offset of the item in the list
     */
    public abstract val offset: Int

    /**
     * The size of the item
     */
    public abstract val size: Int

    /**
     * Prints only index, offset and size, so a logged item reads as its three layout values.
     */
    override fun toString(): String =
        "SnapperLayoutItemInfo(index=$index, offset=$offset, size=$size)"
}
