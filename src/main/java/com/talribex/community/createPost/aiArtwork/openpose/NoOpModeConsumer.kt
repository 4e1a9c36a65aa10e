/*
 * A callback object that accepts an OpenPoseEditMode and ignores it.
 */
package com.talribex.community.createPost.aiArtwork.openpose

object NoOpModeConsumer: (OpenPoseEditMode) -> Unit{
    override fun invoke(it: OpenPoseEditMode) {

    }
}
