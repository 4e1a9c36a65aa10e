package cool.domo.avatar.model

/**
 * One part of an avatar (eyes, hair, a top...): its id, the CSS classes that can be recoloured
 * and the assets it draws.
 */
data class AvatarComponent(
    val id: String,
    val customizableClasses: List<String>,
    val assets: List<AvatarAsset>,
) {
    /** Two components conflict when any of their assets claims a layer of the other's. */
    fun isConflict(other: AvatarComponent): Boolean =
        assets.any { ours -> other.assets.any { theirs -> ours.isLayerConflict(theirs) } }
}
