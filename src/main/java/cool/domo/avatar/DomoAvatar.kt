/*
 * Builds the bundled default avatar from raw SVG resources, and provides the conflict filter
 * applied to component lists. Each default component has one asset pointing at a raw resource URI
 * and a fixed layer number. DomoAvatarView runs resolvingLayerConflicts every time its component
 * list is assigned, so this filter decides which components survive before any image view is
 * created.
 */
package cool.domo.avatar

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.annotation.RawRes
import cool.domo.avatar.model.AvatarAsset
import cool.domo.avatar.model.AvatarComponent

object DomoAvatar {
    private fun domoAvatarSvgRawUri(context: Context, @RawRes avatarSvgRawRes: Int): Uri {
        return Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" +
                    context.packageName +
                    "/" +
                    avatarSvgRawRes
        )
    }

    /**
     * A fresh list and fresh URIs are built on each call. Layers run from 70 for the eyes down to
     * 30 for the bottoms. The mouth lists no customizable class, while the head, top and bottom
     * all share color-body.
     */
    fun defaultComponents(context: Context): List<AvatarComponent> =
        listOf(
            AvatarComponent(
                id = "default_face_eyes",
                customizableClasses = listOf("color-eyes"),
                assets = listOf(
                    AvatarAsset(
                        imageUri = domoAvatarSvgRawUri(context, R.raw.default_face_eyes),
                        layer = 70,
                    ),
                ),
            ),

            AvatarComponent(
                id = "default_face_mouth",
                customizableClasses = listOf(),
                assets = listOf(
                    AvatarAsset(
                        imageUri = domoAvatarSvgRawUri(context, R.raw.default_face_mouth),
                        layer = 60,
                    ),
                ),
            ),

            AvatarComponent(
                id = "default_head_heads",
                customizableClasses = listOf("color-body"),
                assets = listOf(
                    AvatarAsset(
                        imageUri = domoAvatarSvgRawUri(context, R.raw.default_head_heads),
                        layer = 50,
                    ),
                ),
            ),

            AvatarComponent(
                id = "default_top_body_tops",
                customizableClasses = listOf("color-body"),
                assets = listOf(
                    AvatarAsset(
                        imageUri = domoAvatarSvgRawUri(context, R.raw.default_top_body_tops),
                        layer = 40,
                    ),
                ),
            ),

            AvatarComponent(
                id = "default_bottom_body_bottoms",
                customizableClasses = listOf("color-body"),
                assets = listOf(
                    AvatarAsset(
                        imageUri = domoAvatarSvgRawUri(context, R.raw.default_bottom_body_bottoms),
                        layer = 30,
                    ),
                ),
            ),
        )
}

/**
 * Walking backwards and inserting at index 0 keeps the survivors in their original relative order.
 * For example, in [A, B, C] where only A and C conflict, C is kept, then B gives [B, C], and A is
 * rejected, so the result is [B, C]. An empty list gives an empty result, and the receiver is not
 * modified.
 */
fun List<AvatarComponent>.resolvingLayerConflicts(): List<AvatarComponent> {
    /// 1. components -> 2. resolving layer conflicts -> 3. create image views
    val conflictFreeComponents = mutableListOf<AvatarComponent>()

    // Later components win over earlier ones they conflict with
    for (candidate in this.reversed()) {
        // A candidate is checked only against components that were already kept, so a component
        // that conflicts only with a dropped one still survives. The cost is quadratic in the list
        // size.
        val hasConflict = conflictFreeComponents.any { component -> component.isConflict(candidate) }
        if (!hasConflict) conflictFreeComponents.add(0, candidate)
    }

    return conflictFreeComponents
}
