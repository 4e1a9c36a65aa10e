/*
 * Stores each strength value the detail view reports on the fragment, where saving later reads it
 * back.
 */
package com.talribex.community.createPost.aiArtwork.picker

internal class StrengthChangeHandler(
    private val fragment: AIBuildControlPickerBottomFragment
) : (Float) -> Unit {
    override fun invoke(newValue: Float) {
        fragment.setAspectRatioOf(newValue)
    }
}
