package com.talribex.community.createPost.aiArtwork.openpose

//Edit modes of the OpenPose editor
public enum class OpenPoseEditMode {
    /**
     * Ordinals follow declaration order, so EDIT_POINT is 0 and MOVE is 1.
     */
    EDIT_POINT,
    MOVE,
}
