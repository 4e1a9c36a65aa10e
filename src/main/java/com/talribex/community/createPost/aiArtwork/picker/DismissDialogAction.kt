/*
 * Closes the picker dialog with an animation; when the fragment has no dialog, the safe call does
 * nothing.
 */
package com.talribex.community.createPost.aiArtwork.picker

import sh.tyy.tycore.common.dismissWithAnimation

internal class DismissDialogAction(
    private val fragment: AIBuildControlPickerBottomFragment
) : () -> Unit {
    override fun invoke() {
        fragment.dialog?.dismissWithAnimation()
    }
}
