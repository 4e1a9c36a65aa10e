package cool.domo.avatar

import cool.domo.avatar.model.AvatarComponent

/**
 * Survivors keep their original relative order because each is inserted at the front while walking
 * backwards. For example, [A, B, C] where C conflicts with A gives [B, C]. An empty list gives an
 * empty list.
 */
fun List<AvatarComponent>.resolvingLayerConflicts(): List<AvatarComponent> {
    /// 1. components -> 2. resolving layer conflicts -> 3. create image views
    val conflictFreeComponents = mutableListOf<AvatarComponent>()

    // Later components win over earlier ones they conflict with
    for (candidate in this.reversed()) {
        val hasConflict = conflictFreeComponents.any { component -> component.isConflict(candidate) }
        if (!hasConflict) conflictFreeComponents.add(0, candidate)
    }

    return conflictFreeComponents
}
